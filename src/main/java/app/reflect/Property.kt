/*
 * Joins Accessor and ValueCallable into one type for a property read from a receiver T.
 */
package app.reflect

interface Property<T, V> : Accessor<T, V>, ValueCallable<V>
