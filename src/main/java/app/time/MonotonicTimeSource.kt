/*
 * Measures monotonic time as nanoseconds elapsed since this object was initialised, using
 * System.nanoTime; marks wrap that offset, and TimeSource.Monotonic forwards its calls here.
 */
package app.time

import kotlin.time.TimeMark

internal object MonotonicTimeSource : TimeSource {
  /**
   * Every mark stores an offset from this value, so it is read once and stays fixed.
   */
  private val startNanos: Long = System.nanoTime()
  override fun markNow(): TimeMark = elapsedNanos()
  public fun elapsedNanos(): TimeSource.Monotonic.ValueTimeMark = TimeSource.Monotonic.ValueTimeMark(elapsedSinceStart())
  public fun elapsedSinceStart(): Long = System.nanoTime() - MonotonicTimeSource.startNanos
  public override fun toString(): String = "TimeSource(System.nanoTime())"
}
