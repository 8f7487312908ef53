/*
 * Builds a typed event whose text is set through withContent, then posts that same instance on the
 * app event bus, so create, withContent and post can be chained.
 */
package live.friendship

import app.eventbus.BaseComponent
import app.eventbus.EventBusHelper

class ChatMessageEvent : BaseComponent() {

    var content: String? = null
        private set

    var mType: String? = null

    companion object ChatMessageEventFactory {
        fun create(type: String): ChatMessageEvent {
            return ChatMessageEvent().apply {
                mType = type
            }
        }
    }

    fun withContent(content: String): ChatMessageEvent {
        return this.apply {
            this.content = content
        }
    }

    fun post(){
        EventBusHelper.post(this)
    }
}
