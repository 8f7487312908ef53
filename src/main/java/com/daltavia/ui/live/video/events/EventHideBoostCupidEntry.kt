/*
 * Event with no data, so its type alone carries the message.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

class EventHideBoostCupidEntry : EventBaseModel()
