package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

/**
 * The conversation list should redraw.
 */
class EventNotifyList : EventBaseModel()
