package com.daltavia.ui.me.events

import com.daltavia.event.EventBaseModel

/**
 * A friend was added.
 */
class EventAddFriend : EventBaseModel()
