package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

/**
 * The chat score after a read receipt.
 */
class EventChatScoreReset(val score: Int?) : EventBaseModel()
