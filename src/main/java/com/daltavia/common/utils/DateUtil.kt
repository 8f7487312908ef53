package com.daltavia.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 日期的格式化、解析与比较；“今天”以 yyyy-MM-dd 表示
 */
object DateUtil {

    private const val DAY_PATTERN = "yyyy-MM-dd"
    private val PARSE_PATTERNS = arrayOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", DAY_PATTERN)

    @JvmStatic
    fun today(): String = format2(Date(), DAY_PATTERN)

    @JvmStatic fun getToday(): String = today()
    @JvmStatic fun getDateString(): String = today()
    @JvmStatic fun nowTimestamp(): String = today()

    @JvmStatic
    fun todayFormatted(pattern: String): String = format2(Date(), pattern)

    @JvmStatic
    fun isToday(day: String?): Boolean = !day.isNullOrEmpty() && format(day, DAY_PATTERN) == today()

    @JvmStatic
    fun isToday(date: Date?): Boolean = date != null && format2(date, DAY_PATTERN) == today()

    @JvmStatic
    fun format2(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    @JvmStatic
    fun format2(date: String?, pattern: String): String = format(date, pattern) ?: ""

    @JvmStatic
    fun formatDate(date: Date?, pattern: String): String = format2(date, pattern)

    /**
     * Reads [date] in any of the server's date forms and writes it in [pattern]; text that is no
     * date comes back as it was.
     */
    @JvmStatic
    fun format(date: String?, pattern: String): String? {
        if (date.isNullOrEmpty()) return date
        val parsed = PARSE_PATTERNS.asSequence().mapNotNull { parseDate(date, it) }.firstOrNull() ?: return date
        return format2(parsed, pattern)
    }

    @JvmStatic
    fun formatText(date: String?, pattern: String): String? = format(date, pattern)

    @JvmStatic
    fun parseDate(date: String?, pattern: String): Date? {
        if (date.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).apply { isLenient = false }.parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    /** Whole days from [fromMillis] to [toMillis], never negative. */
    @JvmStatic
    fun daysBetween(fromMillis: Long, toMillis: Long): Long = TimeUnit.MILLISECONDS.toDays(Math.abs(toMillis - fromMillis))

    /** Whether the day [day] (yyyy-MM-dd) lies less than [days] days before today. */
    @JvmStatic
    fun isWithinDays(days: Int, day: String?): Boolean {
        val date = parseDate(day, DAY_PATTERN) ?: return false
        val today = parseDate(today(), DAY_PATTERN) ?: return false
        val diff = TimeUnit.MILLISECONDS.toDays(today.time - date.time)
        return diff in 0 until days
    }

    @JvmStatic
    fun isLeapYear(year: Int): Boolean = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0

    @JvmStatic
    fun getYearOfAge(age: Int): Int = Calendar.getInstance().get(Calendar.YEAR) - age

    /** The birth years offered for ages 18 to 75, oldest first. */
    @JvmStatic
    fun getYearOptions(): List<String> = (getYearOfAge(75)..getYearOfAge(18)).map { it.toString() }

    /** The first day of the year of birth for [age], as yyyy-01-01. */
    @JvmStatic
    fun getYearStartByAge(age: Int): String = "${getYearOfAge(age)}-01-01"

    @JvmStatic
    fun getBirthday(age: Int): String = getYearStartByAge(age)

    @JvmStatic
    fun formatDateMillis(millis: Long): String = format2(Date(millis), "HH:mm")

    @JvmStatic
    fun formatDateDots(millis: Long): String = format2(Date(millis), "yyyy.MM.dd")

    @JvmStatic
    fun formatSecondsToHms(seconds: Int): String = formatSecondsToHmsLong(seconds.toLong())

    @JvmStatic
    fun formatSecondsToHmsLong(seconds: Long): String {
        val s = Math.max(seconds, 0L)
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }

    @JvmStatic
    fun formatSecondsToMs(seconds: Long): String {
        val s = Math.max(seconds, 0L)
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    @JvmStatic
    fun formatMillisToHms(millis: Long): String = formatSecondsToHmsLong(millis / 1000)

    @JvmStatic
    fun formatDurationMillis(millis: Long): String = formatMillisToHms(millis)
}
