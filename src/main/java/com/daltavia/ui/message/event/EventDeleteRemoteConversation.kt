package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

/**
 * The server deleted the conversation with this id.
 */
class EventDeleteRemoteConversation(val conversationId: String?) : EventBaseModel()
