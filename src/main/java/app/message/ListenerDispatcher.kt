/*
 * Hands an item to the registered ItemCallback list in one of two modes, fixed at construction.
 * Either every listener's onItemAdded is called, or shouldRemove is asked in order until one
 * returns true. The listeners list is public and mutable, so callers register by adding to it
 * directly.
 */
package app.message

import app.message.callback.ItemCallback

class ListenerDispatcher<T : Any>(
    private val stopOnHandled: Boolean
) {
    /**
     * 注册的回调列表
     */
    val listeners: MutableList<ItemCallback<T>> = mutableListOf()

    /**
     * 分发消息
     * @param item 当前消息
     * @return 是否消费了消息 (仅 stopOnHandled=true 时有效)
     */
    fun dispatch(item: T): Boolean {
        return if (stopOnHandled) {
            dispatchUntilHandled(item)
        } else {
            notifyAll(item)
            false
        }
    }

    /**
     * 全量通知模式
     */
    fun notifyAll(item: T) {
        listeners.forEach { it.onItemAdded(item) }
    }

    /**
     * 责任链模式
     */
    fun dispatchUntilHandled(item: T): Boolean {
        // any stops at the first true, so later listeners are not asked; an empty list gives
        // false.
        return listeners.any { it.shouldRemove(item) }
    }

}
