/*
 * An event-bus message with a type string and a silent flag: create it with a type, optionally
 * chain withSilent, then post it through EventBusHelper.
 */
package message.conversation

import app.eventbus.BaseComponent
import app.eventbus.EventBusHelper

class MessageEvent : BaseComponent() {

    var mType: String? = null

    private var silent: Boolean = false

    val isSilent: Boolean
        get() = silent

    fun withSilent(silent: Boolean): MessageEvent {
        this.silent = silent
        return this
    }

    fun post() {
        EventBusHelper.post(this)
    }

    companion object Factory {
        fun create(type: String): MessageEvent {
            return MessageEvent().apply { mType = type }
        }
    }
}
