/*
 * Contract for layout objects that render one item of type T.
 */
package app.adapter.delegate

interface Binder2<T> {

    /**
     * 将数据绑定到实现了该接口的布局对象
     */
    fun bind(item: T)
}
