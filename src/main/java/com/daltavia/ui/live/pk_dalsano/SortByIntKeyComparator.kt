package com.daltavia.ui.live.pk_dalsano

// Orders pairs by their second value parsed as an integer
internal class SortByIntKeyComparator<T> : Comparator<T> {
    /**
     * Throws if either value is not a Pair whose second is a numeric String.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            ((o1 as Pair<*, *>).second as String).toInt(),
            ((o2 as Pair<*, *>).second as String).toInt()
        )
    }
}
