/*
 * Event with no fields, so only its type tells receivers anything.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

class EventVideoRoomExit : EventBaseModel()
