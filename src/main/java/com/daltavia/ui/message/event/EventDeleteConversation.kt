package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

/**
 * The conversation with this id was deleted.
 */
class EventDeleteConversation(val conversationId: String?) : EventBaseModel()
