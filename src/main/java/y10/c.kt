@file:JvmName("c")

package y10

/**
 * The iterator keeps the array reference, so later writes to the array are seen.
 */
fun <T> a(array: Array<T>): Iterator<T> {
    return ArrayIterator(array)
}
