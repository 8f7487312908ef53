/*
 * Functional listener that receives a possibly null list of message beans carrying T payloads.
 */
package app.im

import com.daltavia.core.im.bean.MessageBean

fun interface ListEventCallback<T> {
    fun onEvent(list: List<MessageBean<T>>?)
}
