/*
 * Map lookup that tells a stored null apart from a missing key.
 */
package collection

import java.util.NoSuchElementException

internal fun <K, V> Map<K, V>.getValueOrThrow(key: K): V {
    if (this is NonNullValueMap) return getValue(key)
    val value = get(key)
    // A key mapped to null passes this check, and null is returned cast to V.
    if (value == null && !containsKey(key)) throw NoSuchElementException("Key $key is missing in the map.")
    @Suppress("UNCHECKED_CAST")
    return value as V
}
