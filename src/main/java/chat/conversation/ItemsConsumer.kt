/*
 * Callback that receives a whole batch of items as one list.
 */
package chat.conversation

interface ItemsConsumer<T> {

    fun accept(items: List<T>)
}
