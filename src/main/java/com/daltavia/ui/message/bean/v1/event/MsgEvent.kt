/*
 * Carries a possibly null ChatMessage as an EventBaseModel event payload.
 */
package com.daltavia.ui.message.bean.v1.event

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.message.bussiness.ChatMessage

class MsgEvent(val content: ChatMessage?) : EventBaseModel()
