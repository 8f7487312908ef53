/*
 * Turns raw long counts into Kotlin Durations or nanosecond longs; the public and internal entry
 * points only delegate to the encode helpers, which choose the unit.
 */
package app.time

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public fun durationOfRaw(raw: Long, unitDiscriminator: Int): Duration = encodeDuration(raw, unitDiscriminator)

internal fun durationOfNanos(nanos: Long): Duration = encodeNanos(nanos)

internal fun durationOfMillis(millis: Long): Long = millisToNanos(millis)

/**
 * A discriminator of 0 selects nanoseconds, and any other value, such as 1 or -3, selects
 * milliseconds.
 */
internal fun encodeDuration(value: Long, unitDiscriminator: Int): Duration =
    value.toDuration(if (unitDiscriminator == 0) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS)

internal fun encodeNanos(nanos: Long): Duration = nanos.toDuration(DurationUnit.NANOSECONDS)

/**
 * For example 3 ms gives 3_000_000; the Long product wraps silently beyond about 9.2e12 ms.
 */
internal fun millisToNanos(millis: Long): Long = millis * 1_000_000
