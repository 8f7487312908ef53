/*
 * Map type whose getValue getValueOrThrow calls directly, skipping its own check.
 */
package collection

internal interface NonNullValueMap<K, out V> : Map<K, V> {

    fun getValue(key: K): V

}
