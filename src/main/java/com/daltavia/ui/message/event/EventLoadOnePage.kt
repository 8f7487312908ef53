package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

/**
 * Asks the conversation list to load its first page.
 */
class EventLoadOnePage : EventBaseModel()
