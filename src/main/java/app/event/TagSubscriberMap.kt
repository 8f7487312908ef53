/*
 * Keeps a list of callbacks per key and delivers each posted value to that key's callbacks in
 * subscription order, unless the shared interceptor chain reports it handled the value.
 */
package app.event

import app.live2.LiveLoggerHolder
import rx.observer.SubscribeCallback
import chain.intercept.InterceptorChain

class TagSubscriberMap<K,V> {

    private val TAG = TagSubscriberMap::class.java.simpleName

    private val subscribersByTag = mutableMapOf<K, MutableList<SubscribeCallback<V>>>()

    val interceptors = InterceptorChain<V>()

    fun clear() {
        interceptors.clear()
        subscribersByTag.clear()
        LiveLoggerHolder.logger.i(TAG, "clear :: strategies=${subscribersByTag.size}")
    }

    fun post(key: K, value: V) {
        // A true result from the chain means handled, so no subscriber is called.
        if (!interceptors.intercept(value)) {
            dispatchTo(key, value)
        }
    }

    fun dispatchTo(key: K, value: V) {
        // An unseen key gets an empty list stored, and nothing is notified.
        subscribersByTag.getOrPut(key, { mutableListOf() }).forEach { subscriber ->
            notifySubscriber(subscriber, value)
        }
    }

    fun notifySubscriber(subscriber: SubscribeCallback<V>, value: V) {
        subscriber.onSubscribe(value)
    }

    fun subscribe(key: K, handler: SubscribeCallback<V>) {

        // Duplicates are kept, so a handler added twice is called twice per post.
        subscribersByTag.getOrPut(key, { mutableListOf() }).add(handler)
    }

    fun unsubscribe(key: K, handler: SubscribeCallback<V>) {
        (subscribersByTag[key] ?: mutableListOf()).remove(handler)
    }
}
