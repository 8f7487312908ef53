/*
 * Pairs a value with a Duration and is covariant in the value type.
 */
package app.time

import kotlin.time.Duration

public data class TimedValue<out T>(
  val value: T,
  val duration: Duration,
)
