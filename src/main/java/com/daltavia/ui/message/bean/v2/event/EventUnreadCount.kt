package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel

/**
 * Posted when a conversation's unread count changed; without a conversationId every conversation
 * is refreshed.
 */
class EventUnreadCount : EventBaseModel() {
    var conversationId: String? = null
}
