package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

/**
 * Carries the chat score that the home screen shows once it is received.
 */
class EventChatScoreShow(val score: Int) : EventBaseModel()
