/*
 * Event with no fields, so receivers react to its type alone.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

class EventRefreashGoldenList : EventBaseModel()
