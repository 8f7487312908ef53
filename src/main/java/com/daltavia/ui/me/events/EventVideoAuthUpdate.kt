package com.daltavia.ui.me.events

import com.daltavia.event.EventBaseModel

/**
 * The video authentication state changed.
 */
class EventVideoAuthUpdate : EventBaseModel()
