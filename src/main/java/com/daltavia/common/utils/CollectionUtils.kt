/*
 * Builds a HashMap or SparseArray, hands it to an Initializer to fill, and returns it; also tests
 * array membership, answering false for a null element.
 */
package com.daltavia.common.utils

import android.util.SparseArray

fun <K, V> newHashMap(initializer: Initializer<HashMap<K, V>>): HashMap<K, V> {
    val map = hashMapOf<K, V>()
    initializer.fill(map)
    return map
}

fun <T> newSparseArray(initializer: Initializer<SparseArray<T>>): SparseArray<T> {
    val array = SparseArray<T>()
    initializer.fill(array)
    return array
}

fun <T> contains(collection: Array<T>, o: T?): Boolean =
    if (o == null) false else collection.contains(o)
