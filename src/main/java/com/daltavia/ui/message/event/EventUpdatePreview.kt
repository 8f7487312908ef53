package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

/**
 * The preview line of this conversation changed.
 */
class EventUpdatePreview(val conversationId: String?) : EventBaseModel()
