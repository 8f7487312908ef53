/*
 * Checks four helpers: durationOfRaw's unit selection, convertDuration's truncation,
 * ThreadLocalRandomSource's half-open bounds, and how SuppressingExceptionHandler attaches
 * exceptions.
 */
package app.time

import app.suppress.SuppressingExceptionHandler
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import random.ThreadLocalRandomSource
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.DurationUnit

class StdlibCopiesTest {

    @Test
    fun rawDurationsReadTheirUnitFromTheDiscriminator() {
        // A discriminator of 0 reads the value as nanoseconds, and 1 reads it as milliseconds.
        assertEquals(7.nanoseconds, durationOfRaw(7, 0))
        assertEquals(7.milliseconds, durationOfRaw(7, 1))
    }

    @Test
    fun unitsConvertThroughTimeUnit() {
        assertEquals(90_000L, convertDuration(90, DurationUnit.SECONDS, DurationUnit.MILLISECONDS))
        // 1999 ms converts to 1 s. The remainder is dropped, not rounded.
        assertEquals(1L, convertDuration(1999, DurationUnit.MILLISECONDS, DurationUnit.SECONDS))
    }

    @Test
    fun randomStaysInItsBounds() {
        val random = ThreadLocalRandomSource()
        // The upper bound is exclusive, so the range 5 until 6 can only give 5.
        assertEquals(5, random.nextInt(5, 6))
        // Bounds -3 and 3 allow -3 through 2.
        repeat(100) { assertTrue(random.nextLong(-3, 3) in -3L until 3L) }
    }

    @Test
    fun suppressedExceptionIsAttachedToTheSource() {
        val source = IllegalStateException("source")
        val other = RuntimeException("other")
        SuppressingExceptionHandler().handleSuppressed(source, other)
        // The other exception becomes the only suppressed entry on the source.
        assertArrayEquals(arrayOf<Throwable>(other), source.suppressed)
    }
}
