/*
 * One-argument callback; as a fun interface, a Kotlin lambda can implement it.
 */
package functional

/** 回调一个参数，且无返回值的方法. */
fun interface UnaryCallback<T> {
    fun call(t: T)
}
