/*
 * Keeps one process-wide TagSubscriberMap of ChatMessage values keyed by string tags, and forwards
 * interceptor registration, subscription, publishing and clearing to it. Adding and removing
 * interceptors and subscribers hold the object's lock through @Synchronized, while publish and
 * clear call the map directly.
 */
package app.misc

import app.event.TagSubscriberMap
import chain.intercept.Interceptor
import com.daltavia.ui.message.bussiness.ChatMessage
import rx.observer.SubscribeCallback

object BubbleInterceptorRegistry {
    /**
     * Single shared instance, so every caller sees the same subscribers and interceptors.
     */
    private val messageBus = TagSubscriberMap<String, ChatMessage>()

    @Synchronized
    fun addInterceptor(interceptor: Interceptor<ChatMessage>) {
        messageBus.interceptors.addInterceptor(interceptor)
    }

    fun clear() {
        messageBus.clear()
    }

    fun publish(tag: String, customMsg: ChatMessage) {
        messageBus.post(tag, customMsg)
    }

    @Synchronized
    fun subscribe(tag: String, subscriber: SubscribeCallback<ChatMessage>) {
        messageBus.subscribe(tag, subscriber)
    }

    @Synchronized
    fun removeInterceptor(interceptor: Interceptor<ChatMessage>) {
        messageBus.interceptors.removeInterceptor(interceptor)
    }

    @Synchronized
    fun unsubscribe(tag: String, subscriber: SubscribeCallback<ChatMessage>) {
        messageBus.unsubscribe(tag, subscriber)
    }
}
