package app.shared.common.utils

object NumberUtils {

    /**
     * Shows a count as it is below 10000 and in units of ten thousand ("w", one decimal, truncated) above;
     * a missing or unreadable count shows as "0".
     */
    fun formatCount(count: String?): String {
        val value = count?.trim()?.toLongOrNull() ?: return "0"
        if (value <= 0) return "0"
        if (value < 10000) return value.toString()
        val tenths = value / 1000
        return if (tenths % 10 == 0L) "${tenths / 10}w" else "${tenths / 10}.${tenths % 10}w"
    }
}
