/*
 * Two-argument callback; not a fun interface, so a Kotlin lambda cannot implement it directly.
 */
package functional

/** 回调二个参数，且无返回值的方法. */
interface BiCallback<T, V> {
    fun call(t: T, v: V)
}
