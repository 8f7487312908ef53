/*
 * Wraps the process-wide default EventBus with logging helpers for posting, sticky events and
 * register or unregister calls that tolerate repeats. It also builds stacks of top-of-screen
 * notifications from EventABPost events. observe ties a TypedSubscriber to a LifecycleOwner: the
 * subscriber is registered on the call and unregistered at ON_DESTROY, so callers need no manual
 * cleanup. receiveTopNotificationMessage returns the queue view it used, and callers pass that
 * view back on the next call so one queue is reused.
 */
package com.daltavia.event

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.daltavia.ui.base.view.InviteTopNotificationView
import com.daltavia.ui.base.view.PrivateTopNotificationView
import com.daltavia.ui.base.view.RecommendTopNotificationView
import com.daltavia.ui.base.view.SevenAngelInviteTopNotificationView
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.TopNotificationActivity
import com.daltavia.ui.live.video.bean.EventABPost
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util5.logDebug
import app.util5.logInfo
import app.util5.logWarning

object EventBusManager {

    private val TAG = EventBusManager::class.java.simpleName

    /**
     * Always the library's default instance, so every caller of this object shares one bus, one
     * set of subscribers and one set of sticky events.
     */
    @JvmStatic
    val eventBus: EventBus
        get() = EventBus.getDefault()

    @JvmStatic
    fun post(event: Any) {
        eventBus.post(event)
        logInfo(TAG, "post :: event = ${event.javaClass.name}")
    }

    /**
     * A sticky event is also stored as the latest one of its class and is delivered to subscribers
     * that register later, until removeStickyEvent clears it.
     */
    @JvmStatic
    fun postSticky(event: Any) {
        eventBus.postSticky(event)
        logInfo(TAG, "post sticky:: event = ${event.javaClass.name}")
    }

    /**
     * Precondition: context must be non-null whenever a queue view has to be created or any child
     * notification is shown, because each of those paths uses context!!.
     */
    @JvmStatic
    fun receiveTopNotificationMessage(
        context: Context?,
        event: EventABPost?,
        topNotification: View?,
        layout: ViewGroup?
    ): TopNotificationQueueView? {
        // A null view, or one that is not a TopNotificationQueueView, yields null here, so a fresh
        // queue is built below.
        var view = topNotification as? TopNotificationQueueView?
        if (event == null || layout == null) {
            logDebug(TAG, "receiveTopNotificationMessage :: event or layout is null, skipped")
            // Returns the incoming queue unchanged, or null, and adds nothing.
            return view
        }

        if (view == null) {
            view = TopNotificationQueueView(context!!)
            // The new queue is attached to layout once. Callers should keep the returned view so
            // that later calls reuse it instead of adding another queue.
            layout.addView(view)
            logWarning(TAG, "receiveTopNotificationMessage :: TopNotificationQueueView not exist, create new")
        } else {
            logWarning(TAG, "receiveTopNotificationMessage :: TopNotificationQueueView exist, reuse")
        }

        // The videoRoom and videoRoomMsg branches are independent. An event carrying both adds two
        // notifications, with the recommend one added first.
        if (event.videoRoom != null) {
            logWarning(TAG, "receiveTopNotificationMessage :: videoRoom exist, send VideoRoom Notification")
            val recommendTop = RecommendTopNotificationView(context!!)
            recommendTop.showView(event.videoRoom!!, false)
            view.addViewWithTop(recommendTop)
        } else {
            logWarning(TAG, "receiveTopNotificationMessage :: videoRoom not exist")
        }

        if (event.videoRoomMsg != null) {
            // An unvisible room takes precedence over model, so such a message gets the private
            // view even when model is the seven-angel type. A null inner videoRoom counts as
            // visible.
            if (event.videoRoomMsg!!.videoRoom?.unvisible == true) {
                logWarning(TAG, "receiveTopNotificationMessage :: videoRoomMsg exist, send unVisible VideoRoomMsg Notification")
                val milipanTop = PrivateTopNotificationView(context!!)
                milipanTop.showView(event.videoRoomMsg!!, false)
                view.addViewWithTop(milipanTop)
            } else if (event.model == TopNotificationActivity.NotificationType2.BLIND_DATE_RECOMMEND_SEVEN_ANGEL) {
                val top = SevenAngelInviteTopNotificationView(context!!)
                top.showView(event.videoRoomMsg!!, false)
                view.addViewWithTop(top)
            } else {
                logWarning(TAG, "receiveTopNotificationMessage :: videoRoomMsg exist, send visible VideoRoomMsg Notification")
                val normalTop = InviteTopNotificationView(context!!)
                normalTop.showView(event.videoRoomMsg!!, false)
                view.addViewWithTop(normalTop)
            }
        } else {
            logWarning(TAG, "receiveTopNotificationMessage :: videoRoomMsg not exist")
        }
        return view
    }

    /**
     * The isRegistered check makes repeat calls harmless, since EventBus throws when the same
     * subscriber is registered twice.
     */
    @JvmStatic
    fun register(subscriber: Any?) {
        logWarning(TAG, "register :: subscriber = $subscriber")
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
        }
    }

    /**
     * EventBus removes the sticky entry only when it equals the event currently stored for its
     * class.
     */
    @JvmStatic
    fun removeStickyEvent(event: Any) {
        eventBus.removeStickyEvent(event)
        logWarning(TAG, "remove sticky :: event = ${event.javaClass.name}")
    }

    /**
     * Drops whatever sticky event is stored for clazz, regardless of its value.
     */
    @JvmStatic
    fun removeStickyEvent(clazz: Class<*>) {
        eventBus.removeStickyEvent(clazz)
    }

    /**
     * Delivers every posted event of type [T] to [onEvent] on the main thread while [owner] lives;
     * the subscription ends when [owner] is destroyed.
     */
    inline fun <reified T : Any> observe(context: Context?, owner: LifecycleOwner, noinline onEvent: (T) -> Unit) {
        observe(T::class.java, owner, onEvent)
    }

    @JvmStatic
    fun <T : Any> observe(type: Class<T>, owner: LifecycleOwner, onEvent: (T) -> Unit) {
        // A destroyed lifecycle sends no further ON_DESTROY to new observers, so registering now
        // would leave the subscriber on the bus permanently.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        // Each call creates a new subscriber, so observing the same type twice with one owner
        // delivers each event twice.
        val subscriber = TypedSubscriber(type, onEvent)
        register(subscriber)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, lifecycleEvent ->
            if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) unregister(subscriber)
        })
    }

    /**
     * Its single handler takes Any, so with EventBus's default event inheritance it receives every
     * posted event. isInstance then filters to type; for example, observing EventShowMeRedDot
     * ignores an EventRefreshRelation.
     */
    class TypedSubscriber<T : Any>(private val type: Class<T>, private val onEvent: (T) -> Unit) {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onAnyEvent(event: Any) {
            if (type.isInstance(event)) onEvent(type.cast(event)!!)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any?) {
        logWarning(TAG, "unregister :: subscriber = $subscriber")
        // An unknown subscriber is skipped rather than passed to EventBus, so this can safely run
        // more than once.
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber)
        }
    }
}
