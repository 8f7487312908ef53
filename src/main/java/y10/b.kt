package y10

internal class b<T>(array: Array<T>) : Iterator<T> {
    @JvmField
    var c = 0

    @JvmField
    val b: Array<T> = array

    override fun hasNext(): Boolean {
        return c < b.size
    }

    override fun next(): T {
        try {
            return b.get(c++)
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so a failed next() leaves the position unchanged.
            c--
            throw NoSuchElementException(e.message)
        }

    }
}
