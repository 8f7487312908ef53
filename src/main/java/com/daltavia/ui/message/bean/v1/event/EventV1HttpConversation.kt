package com.daltavia.ui.message.bean.v1.event

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean

/**
 * A conversation pushed by the server.
 */
class EventV1HttpConversation(val conversation: V1HttpConversationBean) : EventBaseModel()
