/*
 * Builds a typed event with an optional count and posts it through EventBusHelper. create and
 * withCount both return the same instance, so create, then withCount if needed, then post can be
 * chained; count stays null unless withCount is called.
 */
package app.message.event

import app.eventbus.BaseComponent
import app.eventbus.EventBusHelper

class CustomMessageEvent : BaseComponent() {
    var mType: String? = null
    var count: Int? = null

    fun withCount(count: Int): CustomMessageEvent {
        return apply { this.count = count }
    }

    fun post() {
        EventBusHelper.post(this)
    }

    companion object {
        fun create(type: String) = CustomMessageEvent().apply {
            this.mType = type
        }
    }
}
