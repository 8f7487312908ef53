package event

/** A say-hello's moment id, member id, list position and tap time, as [SayHelloResultEvent] takes them. */
data class SayHiParams(
    val first: String?,
    val second: String?,
    val third: Int,
    val fourth: Long,
)
