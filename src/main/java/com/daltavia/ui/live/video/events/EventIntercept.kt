/*
 * Event object whose interceptEvent flag is true unless a caller passes false.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

class EventIntercept(val interceptEvent: Boolean = true) : EventBaseModel()
