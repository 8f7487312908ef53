/*
 * Pairs a nullable ChatMessage with a nullable from string, and both can be reassigned.
 */
package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.message.bussiness.ChatMessage

class EventV2ConversationFragmentPullMsg(var msgGenerator: ChatMessage?, var from: String?) : EventBaseModel()
