package app.time

public sealed interface TimeSource {
  public fun markNow(): TimeMark

  public object Monotonic : TimeSource {
    override fun markNow(): TimeMark = elapsedNanos()

    internal fun elapsedNanos(): ValueTimeMark = MonotonicTimeSource.elapsedNanos()

    public override fun toString(): String = MonotonicTimeSource.toString()

    @JvmInline()
    internal value class ValueTimeMark(
      val reading: Long,
    ) : TimeMark
  }
}
