/*
 * Yields the values of array in index order from zero. Set array before calling hasNext or next.
 */
package androidx.collection

class `LongSparseArrayKt$valueIterator$1` : Iterator<Any?> {
    var index: Int = 0
    lateinit var array: LongSparseArray<Any?>

    override operator fun hasNext(): Boolean = index < array.size()
    override fun next(): Any? = array.valueAt(index++)
}
