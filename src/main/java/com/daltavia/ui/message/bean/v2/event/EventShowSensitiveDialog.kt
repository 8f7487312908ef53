package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel

/**
 * Asks the chat to show the sensitive-content dialog with this text.
 */
class EventShowSensitiveDialog(val content: String?) : EventBaseModel()
