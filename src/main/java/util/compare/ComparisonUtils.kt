/*
 * Compares nullable Comparable values, ordering null before any non-null value and treating two
 * nulls as equal.
 */
package util.compare

object ComparisonUtils {

    /***
     * 处理空值元素的比较方法
     **/
    fun <T : Comparable<T>> compareNullable(a: T?, b: T?): Int {
        if (a === b) return 0
        if (a == null) return -1
        if (b == null) return 1
        return a.compareTo(b)
    }

}
