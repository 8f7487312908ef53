/*
 * Event model that pairs a nullable message id with a type string. The companion holds two type
 * values.
 */
package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

class EventRefreshList(
    val msgId: String?,
    val type: String
) : EventBaseModel() {

    companion object {

        const val TYPE_DELETE = "type_delete"
        const val TYPE_RETREAT = "type_retreat"
    }
}
