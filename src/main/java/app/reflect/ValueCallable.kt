/*
 * Narrows Invocable to callables that yield a value of type V; Getter, Accessor and Property
 * extend it.
 */
package app.reflect

interface ValueCallable<V> : Invocable<V>
