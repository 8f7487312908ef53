package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

/**
 * A text message was taken back; its text goes back into the input.
 */
class EventRetreatText(val retreatText: String?) : EventBaseModel()
