package y10

/**
 * Walks an array from front to back through a public index. Past the end, next restores the index
 * and throws NoSuchElementException.
 */
internal class ArrayIterator<T>(array: Array<T>) : Iterator<T> {
    @JvmField
    var index = 0

    @JvmField
    val array: Array<T> = array

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array.get(index++)
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }

    }
}
