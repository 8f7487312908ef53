/*
 * Times an event with a Stopwatch built from unitMillis (one second by default) and, on end(),
 * stores the elapsed units under durationKey; start() must come first.
 */
package analytics.event

import timing.Stopwatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

open class DurationEvent(name: String?,
                         private val durationKey: String? = "duration",
                         unitMillis: Long = TimeUnit.SECONDS.toMillis(1))
    : BaseEvent(name) {
    private var timer = Stopwatch(unitMillis)
    private var elapsed = AtomicLong(0)

    fun end(): DurationEvent {
        elapsed.set(timer.getElapsedUnits())
        // Calling end() again overwrites the value under the same key; a null or blank durationKey
        // stores nothing, but getDuration still returns it.
        put(durationKey, elapsed.get())
        return this
    }

    fun getDuration(): Long {
        return elapsed.get()
    }

    fun start() {
        timer.start()
    }
}
