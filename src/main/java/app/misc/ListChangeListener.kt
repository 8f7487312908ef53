package app.misc

/**
 * Hears the conversations that ConversationEventDispatcher adds or updates, and those it removes.
 */
interface ListChangeListener<T> {
    fun onUpdate(data: List<T>)

    fun onRemove(data: List<T>)
}
