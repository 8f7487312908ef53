/*
 * Event model that carries a single hide flag, fixed at construction.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

class EventVideoGaussian(val hide: Boolean) : EventBaseModel()
