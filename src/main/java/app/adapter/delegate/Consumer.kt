/*
 * Single-method contract that takes one T and returns nothing.
 */
package app.adapter.delegate

/**
 * 对传入的数据进行处理
 */
interface Consumer<T> {
    fun accept(t: T)
}
