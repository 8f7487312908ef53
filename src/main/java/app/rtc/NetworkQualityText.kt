package app.rtc

/**
 * Maps RTC network quality scores to display labels.
 */
object NetworkQualityText {
    @JvmField
    val qualityLabels = arrayOf(
        "未知网络",
        "网络极好",
        "网络一般",
        "网络有点差",
        "网络太差",
        "网络差极了",
        "网络要罢工"
    )

    /**
     * Out-of-range scores, negative ones included, give an empty string rather than throwing; e.g.
     * 3 gives "网络有点差".
     */
    fun getQualityLabel(quality: Int): String {
        return if (quality in qualityLabels.indices) qualityLabels[quality] else ""
    }
}
