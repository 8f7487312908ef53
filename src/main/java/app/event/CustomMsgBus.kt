/*
 * Routes custom messages by string tag through one shared TagSubscriberMap, so registered
 * interceptors can swallow a message before any subscriber sees it.
 */
package app.event

import rx.observer.SubscribeCallback
import chain.intercept.Interceptor
import com.daltavia.model.live.custom.CustomMsg

object CustomMsgBus {

    private val subscribers = TagSubscriberMap<String, CustomMsg>()

    @Synchronized
    fun addInterceptor(interceptor: Interceptor<CustomMsg>) {
        subscribers.interceptors.addInterceptor(interceptor)
    }

    @Synchronized
    fun subscribe(tag: String, subscriber: SubscribeCallback<CustomMsg>) {
        subscribers.subscribe(tag, subscriber)
    }

    /**
     * Interceptors run first, and one that reports the message handled stops delivery to every
     * subscriber of the tag.
     */
    fun dispatch(tag: String, customMsg: CustomMsg) {
        subscribers.post(tag, customMsg)
    }
}
