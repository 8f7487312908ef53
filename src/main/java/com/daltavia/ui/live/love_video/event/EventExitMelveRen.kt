/*
 * Event model extending EventBaseModel that carries an optional from string.
 */
package com.daltavia.ui.live.love_video.event

import com.daltavia.event.EventBaseModel

class EventExitMelveRen(val from: String? = null) : EventBaseModel()
