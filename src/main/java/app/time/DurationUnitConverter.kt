/*
 * Converts a count between Kotlin duration units through java.util.concurrent.TimeUnit.
 */
package app.time

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

public fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
  // TimeUnit.convert truncates, so 1500 ms to seconds is 1, and saturates at the Long bounds on
  // overflow.
  return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
}
