/*
 * An event object that carries an action string and an optional gift mode. create sets the action,
 * withMode chains in the mode, and post hands this instance to EventBusHelper.
 */
package app.giftevent

import com.daltavia.ui.gift.widget.SendGiftsView.GiftMode
import app.eventbus.BaseComponent
import app.eventbus.EventBusHelper

class EventBus : BaseComponent() {
    var action: String? = null
    var mode: GiftMode? = null

    companion object {
        fun create(action: String): EventBus {
            val eventBus = EventBus()
            eventBus.action = action;
            return eventBus
        }
    }

    fun withMode(mode: GiftMode): EventBus {
        this.mode = mode
        return this
    }

    fun post() {
        EventBusHelper.post(this)
    }
}
