package app.time

public fun durationOfRaw(raw: Long, unitDiscriminator: Int): Duration = encodeDuration(raw, unitDiscriminator)

internal fun durationOfNanos(nanos: Long): Duration = encodeNanos(nanos)

internal fun durationOfMillis(millis: Long): Long = millisToNanos(millis)

internal fun encodeDuration(value: Long, unitDiscriminator: Int): Duration = Duration((value shl 1) + unitDiscriminator)

internal fun encodeNanos(nanos: Long): Duration = Duration((nanos shl 1) + 1L)

internal fun millisToNanos(millis: Long): Long = millis * 1_000_000
