package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel

/**
 * Whether the other side blocked the chat.
 */
class EventBlock : EventBaseModel() {
    var block: Boolean = false
}
