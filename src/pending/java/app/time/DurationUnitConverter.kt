package app.time

public fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
  return targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)
}
