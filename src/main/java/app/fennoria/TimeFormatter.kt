/*
 * Breaks epoch timestamps into calendar fields using the default Calendar, so results follow the
 * device's default time zone, and turns a seconds timestamp into a coarse relative label.
 * formatRelativeTime is the entry point. It converts seconds to milliseconds, asks getDaysSince
 * for the day gap and the field helpers for month, day, hour and minute. It then picks a label
 * from the day gap and an hour bucket. Each helper builds its own Calendar, so the object keeps no
 * state between calls.
 */
package app.fennoria

import java.util.Calendar
import java.util.Date

object TimeFormatter {

    /**
     * Takes milliseconds. It counts each year of difference as 365 days and each month as 30, then
     * adds the day-of-month difference. Example: Apr 28 to May 2 of the same year gives 2 + 30 -
     * 28 = 4. A timestamp in the future yields a negative count.
     */
    fun getDaysSince(previous: Long): Int {
        val cal = Calendar.getInstance()
        cal.time = Date(previous)
        val preYear = cal.get(Calendar.YEAR)
        val preMonth = cal.get(Calendar.MONTH)
        val preDay = cal.get(Calendar.DAY_OF_MONTH)

        // The same Calendar instance is reused for the current time, so the earlier fields have to
        // be read before this reassignment.
        cal.time = Date(System.currentTimeMillis())
        var nowDay = cal.get(Calendar.DAY_OF_MONTH)
        nowDay += (cal.get(Calendar.YEAR) - preYear) * 365
        nowDay += (cal.get(Calendar.MONTH) - preMonth) * 30
        return nowDay - preDay
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1: January gives 1.
     */
    fun getMonthOfYear(timeStamp: Long): Int {
        val cal = Calendar.getInstance()
        cal.time = Date(timeStamp)
        return cal.get(Calendar.MONTH) + 1
    }

    /**
     * Calendar.DATE is the same field as DAY_OF_MONTH, ranging over 1..31.
     */
    fun getDayOfMonth(timeStamp: Long): Int {
        val cal = Calendar.getInstance()
        cal.time = Date(timeStamp)
        return cal.get(Calendar.DATE)
    }

    /**
     * Uses the 24-hour clock (0..23), which is what the hour buckets in formatRelativeTime expect.
     */
    fun getHourOfDay(timeStamp: Long): Int {
        val cal = Calendar.getInstance()
        cal.time = Date(timeStamp)
        return cal.get(Calendar.HOUR_OF_DAY)
    }

    fun getMinuteOfHour(timeStamp: Long): Int {
        val cal = Calendar.getInstance()
        cal.time = Date(timeStamp)
        return cal.get(Calendar.MINUTE)
    }

    /**
     * Takes seconds, not milliseconds. A null input returns an empty string.
     */
    fun formatRelativeTime(timeStampInSecond: Long?): String {
        if (timeStampInSecond == null) {
            return ""
        }
        val nowInSecond = System.currentTimeMillis() / 1000
        // Anything less than 7200 seconds (two hours) old returns the just-now label. This
        // includes future timestamps, because their difference is negative.
        if (nowInSecond - timeStampInSecond < 60 * 120) {
            return "刚刚"
        }
        val timeStamp = timeStampInSecond * 1000
        val daysSince = getDaysSince(timeStamp)
        val month = getMonthOfYear(timeStamp)
        val dayOfMonth = getDayOfMonth(timeStamp)
        val hour = getHourOfDay(timeStamp)
        val minute = getMinuteOfHour(timeStamp)
        // Day gaps 0 and 1 get fixed prefixes. Any other gap prints the month number and the day
        // number followed by an hour label.
        when (daysSince) {
            0 -> {
                // The day-0 buckets stop at 22, so hour 23 matches nothing here and drops through
                // to the final return.
                when (hour) {
                    in 0..5 -> {
                        return "今天凌晨"
                    }
                    in 6..9 -> {
                        return "今天上午"
                    }
                    in 10..13 -> {
                        return "今天中午"
                    }
                    in 14..15 -> {
                        return "今天下午"
                    }
                    in 16..22 -> {
                        return "今天晚上"
                    }
                }
            }
            1 -> {
                when (hour) {
                    in 0..5 -> {
                        return "昨天凌晨"
                    }
                    in 6..9 -> {
                        return "昨天上午"
                    }
                    in 10..13 -> {
                        return "昨天中午"
                    }
                    in 14..15 -> {
                        return "昨天下午"
                    }
                    in 16..19 -> {
                        return "昨天晚上"
                    }
                    in 20..23 -> {
                        return "昨天深夜"
                    }
                }
            }
            else -> {
                when (hour) {
                    in 0..5 -> {
                        return "${month}月${dayOfMonth}日凌晨"
                    }
                    in 6..9 -> {
                        return "${month}月${dayOfMonth}日上午"
                    }
                    in 10..13 -> {
                        return "${month}月${dayOfMonth}日中午"
                    }
                    in 14..15 -> {
                        return "${month}月${dayOfMonth}日下午"
                    }
                    in 16..19 -> {
                        return "${month}月${dayOfMonth}日晚上"
                    }
                    in 20..23 -> {
                        return "${month}月${dayOfMonth}日深夜"
                    }
                }
            }
        }
        // Reached only when no bucket matched, which among the branches above happens only for
        // daysSince 0 with hour 23. Example: hour 23 and minute 45 give 23:45.
        return "$hour:$minute"
    }

}
