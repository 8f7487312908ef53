/*
 * Combines a value-producing callable with a one-argument function that reads V from a receiver T,
 * through get or the nested getter view.
 */
package app.reflect

interface Accessor<T, V> : ValueCallable<V>, Function1<T, V> {
    interface AccessorGetter<T, V> : FunctionInfo<V>, Function1<T, V>
    val accessor: AccessorGetter<T, V>
    fun get(t: T): V
}
