package app.eventbus

import app.logging.Logger2
import org.greenrobot.eventbus.EventBus

/**
 * org.greenrobot:eventbus的工具类
 */
object EventBusHelper {

    private val TAG: String = EventBusHelper::class.java.simpleName

    fun getEventBus(): EventBus = EventBus.getDefault()

    /**
     * 发送事件
     *
     * @param event: :class : event model object
     */
    @JvmStatic
    fun post(event: Any) {
        // A non-BaseComponent event only logs a warning. It is still posted on the next line.
        if (event !is BaseComponent) {
            Logger2.warn(TAG, "post :: event = 发送的事件需要继承EventBaseModel基类")
        }
        getEventBus().post(event)
        Logger2.debug(TAG, "post :: event = " + event)
    }

    /**
     * 注册订阅
     *
     * @param subscriber: :class : object that with @Subscribe annotation method
     */
    @JvmStatic
    fun register(subscriber: Any?) {
        Logger2.debug(TAG, "register :: subscriber = " + subscriber)

        // A null subscriber is ignored. A non-null one is registered only when it is not registered yet, so
        // calling register twice does not repeat that step.
        subscriber?.let {
            if (!getEventBus().isRegistered(it)) {
                getEventBus().register(it)
            }
        }
    }

    /**
     * 把sticky事件从事件总线中删除
     *
     * @param event : sticky event object
     */
    @JvmStatic
    fun removeSticky(event: Any) {
        // As in post, a wrong event type is only logged and removal still goes ahead.
        if (event !is BaseComponent) {
            Logger2.warn(TAG, "post :: event = 事件需要继承EventBaseModel基类")
        }
        getEventBus().removeStickyEvent(event)

        Logger2.debug(TAG, "remove sticky :: event = " + event)
    }

    /**
     * 取消订阅
     *
     * @param subscriber: :class : object that with @Subscribe annotation method
     */
    @JvmStatic
    fun unregister(subscriber: Any?) {
        Logger2.debug(TAG, "unregister :: subscriber = " + subscriber)

        // This mirrors register. It is only unregistered while registered, and a null subscriber does
        // nothing.
        subscriber?.let {
            if (getEventBus().isRegistered(it)) {
                getEventBus().unregister(it)
            }
        }
    }
}
