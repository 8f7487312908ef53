package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

/**
 * An image message was taken back.
 */
class EventMsgRetreatImage(val msgId: String?) : EventBaseModel()
