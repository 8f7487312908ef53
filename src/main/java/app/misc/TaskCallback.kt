/*
 * Receives a main-thread signal from ConversationEventDispatcher after each page reaches its
 * subscribers.
 */
package app.misc

interface TaskCallback {
    fun onComplete()
}
