package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel

/**
 * The chat screen was left.
 */
class EventExitConversationActivity2 : EventBaseModel()
