/*
 * Exposes ArrayIterator to Java through the class name ArrayIterators.
 */
@file:JvmName("ArrayIterators")

package y10

fun <T> iterator(array: Array<T>): Iterator<T> {
    return ArrayIterator(array)
}
