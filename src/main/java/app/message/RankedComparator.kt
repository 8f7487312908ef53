package app.message

import java.util.Comparator

/**
 * Ranked Comparator interface that extends the standard Comparator interface
 * to provide rank and time information for sorting operations
 */
interface RankedComparator<T> : Comparator<T> {

    /**
     * Get the rank value for sorting priority
     * @return rank value or null if not applicable
     */
    fun getRank(): Int?

    /**
     * Get the time value for sorting priority
     * @return timestamp or null if not applicable
     */
    fun getTime(): Long?
}
