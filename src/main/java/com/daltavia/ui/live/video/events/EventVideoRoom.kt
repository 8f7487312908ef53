/*
 * Event object with a mutable showSlideGuideAnim flag that is false by default.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

class EventVideoRoom(var showSlideGuideAnim: Boolean = false) : EventBaseModel()
