/*
 * Defines a sealed source of time marks whose Monotonic object forwards to MonotonicTimeSource.
 * Each ValueTimeMark holds a nanosecond offset reading, and elapsedNow subtracts that reading from
 * the current offset.
 */
package app.time

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.toDuration

public sealed interface TimeSource {
  public fun markNow(): TimeMark

  public object Monotonic : TimeSource {
    override fun markNow(): TimeMark = elapsedNanos()

    internal fun elapsedNanos(): ValueTimeMark = MonotonicTimeSource.elapsedNanos()

    public override fun toString(): String = MonotonicTimeSource.toString()

    @JvmInline()
    internal value class ValueTimeMark(
      val reading: Long,
    ) : TimeMark {
      // For example, a reading of 1_000 with a current offset of 4_500 yields 3_500 nanoseconds.
      override fun elapsedNow(): Duration =
        (MonotonicTimeSource.elapsedSinceStart() - reading).toDuration(DurationUnit.NANOSECONDS)
    }
  }
}
