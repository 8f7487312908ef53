package com.daltavia.ui.me.events

import com.daltavia.event.EventBaseModel

/**
 * Posted once the V3 configuration has been received.
 */
class EventReceiveConfig : EventBaseModel()
