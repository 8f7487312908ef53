/*
 * EventBaseModel subclass with no fields; its type is the message.
 */
package com.daltavia.ui.live.group.event

import com.daltavia.event.EventBaseModel

class EventSongsCountChanged : EventBaseModel()
