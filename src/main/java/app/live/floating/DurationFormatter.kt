/*
 * Both methods take seconds; one hands formatting to DateUtil, the other pads each part itself.
 */
package app.live.floating

import com.daltavia.common.utils.DateUtil

/**
 * 倒计时的时长文字
 */
object DurationFormatter {

    /** "时:分:秒" */
    fun formatDuration(seconds: Long): String = DateUtil.formatSecondsToHmsLong(seconds)

    /** 两位数的时、分、秒 */
    fun splitDuration(seconds: Long): Triple<String, String, String> {
        // Negative input clamps to zero; e.g. 3725 seconds gives 01, 02, 05, and hours past 99
        // print more than two digits.
        val s = Math.max(seconds, 0L)
        return Triple(String.format("%02d", s / 3600), String.format("%02d", s % 3600 / 60), String.format("%02d", s % 60))
    }
}
