/*
 * Copies a collection into an Object array, coping with an iterator that yields fewer or more
 * elements than size reported. Both functions fill the array by iteration, trim it when the
 * iterator ends early, and grow it about 1.5x when the iterator keeps going. The second function
 * reuses the caller's array when it is large enough and puts null after the last element.
 */
@file:JvmName("CollectionToArray")

package y10

@JvmField
val EMPTY: Array<Any?> = arrayOfNulls<Any?>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val it = collection.iterator()
    if (!it.hasNext()) return EMPTY
    var result = arrayOfNulls<Any?>(size)
    var index = 0
    while (true) {
        result[index++] = it.next()
        if (index >= result.size) {
            if (!it.hasNext()) return result
            // For example, index 10 gives 31 ushr 1 = 15. If the result does not exceed index
            // because of overflow, capacity jumps to Int.MAX_VALUE - 2, and beyond that an
            // OutOfMemoryError is thrown.
            val newRealSize = index * 3 + 1 ushr 1
            val newCapacity = if (newRealSize > index) newRealSize else
                if (index < (Int.MAX_VALUE - 2)) Int.MAX_VALUE - 2 else
                    throw OutOfMemoryError()
            result = result.copyOf(newCapacity)
        } else {
            if (!it.hasNext()) return result.copyOf(index)
        }
    }
}

fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size;
    if (size == 0) {
        if (array.size > 0)
            array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.size > 0)
            array[0] = null
        return array
    }
    var result: Array<Any?> = array
    // When the given array is too small, a new one of its component type and exactly size is
    // created.
    if (size > result.size) {
        @Suppress("UNCHECKED_CAST")
        result = java.lang.reflect.Array.newInstance(result.javaClass.componentType, size) as Array<Any?>
    }
    var index = 0
    while (true) {
        result[index++] = it.next()
        if (index >= result.size) {
            if (!it.hasNext()) return result
            val newRealSize = index * 3 + 1 ushr 1
            val newCapacity = if (newRealSize > index) newRealSize else
                if (index < (Int.MAX_VALUE - 2)) Int.MAX_VALUE - 2 else
                    throw OutOfMemoryError()
            result = result.copyOf(newCapacity)
        } else {
            if (!it.hasNext()) {
                // A new or grown array is trimmed to the number of elements actually written.
                if (result !== array) return result.copyOf(index)
                // special fast path for the very common case
                result[index] = null
                return result
            }
        }
    }
}
