/*
 * Orders log levels by their numeric value, with null sorting below every level.
 */
package app.log2

import java.util.Comparator

enum class LogLevel(private val value: Int) : Comparator<LogLevel?> {
    TRACE(0),
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6);

    override fun compare(level1: LogLevel?, level2: LogLevel?): Int {
        if (level1 == null && level2 == null) {
            return 0
        }
        if (level1 == null) {
            return -1
        }
        return if (level2 == null) {
            // For example, comparing DEBUG with WARN compares 3 to 5 and returns a negative
            // number.
            1
        } else level1.value.compareTo(level2.value)
    }
}
