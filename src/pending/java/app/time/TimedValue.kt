package app.time

public data class TimedValue<out T>(
  val value: T,
  val duration: Duration,
)
