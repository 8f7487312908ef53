/*
 * An event that carries a string type: create() builds one with the type set, and post() publishes
 * it through EventBusManager.
 */
package app.chat.mic

import analytics.event.BaseEvent
import com.daltavia.event.EventBusManager

/**
 * 携带类型的事件，通过 [post] 发送。
 */
class TypedEvent : BaseEvent(null) {

    var mType: String? = null

    fun post() {
        EventBusManager.post(this)
    }

    companion object factory {

        fun create(type: String): TypedEvent {
            val event = TypedEvent()
            event.mType = type
            return event
        }
    }
}
