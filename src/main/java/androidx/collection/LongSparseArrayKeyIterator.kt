/*
 * Yields the keys of array in index order from zero. Set array before calling hasNext or nextLong.
 */
package androidx.collection

class `LongSparseArrayKt$keyIterator$1` : LongIterator() {
    var index: Int = 0
    lateinit var array: LongSparseArray<*>
    override fun hasNext(): Boolean = index < array.size()
    override fun nextLong(): Long = array.keyAt(index++)

}
