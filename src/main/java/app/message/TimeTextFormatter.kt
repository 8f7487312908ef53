package app.message

import app.fennoria.TimeFormatter

/** The list time text of an epoch-millisecond string; empty when it is absent or not a number. */
object TimeTextFormatter {
    @JvmStatic
    fun formatTime(millis: String?): String =
        millis?.toLongOrNull()?.let { TimeFormatter.formatRelativeTime(it / 1000) } ?: ""
}
