/*
 * Bus message for DressUpShadow: create stores the action, and post sends the event through
 * EventBusHelper. Only REFRESH_DRESS is acted on.
 */
package com.daltavia.ui.message.detail.msglist.dressup

import app.eventbus.EventBusHelper
import app.serial.JsonSerializable

class DressUpShadowEvent : JsonSerializable() {
    var mAction: String? = null

    fun post() {
        EventBusHelper.post(this)
    }

    companion object {
        const val REFRESH_DRESS = "refresh_dress"

        fun create(action: String): DressUpShadowEvent {
            return DressUpShadowEvent().apply { this.mAction = action }
        }
    }
}
