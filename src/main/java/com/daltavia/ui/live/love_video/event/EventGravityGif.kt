package com.daltavia.ui.live.love_video.event

import com.daltavia.event.EventBaseModel

/**
 * Posted when the gravity gift resources are ready, so the gift panel can keep giving.
 */
class EventGravityGif : EventBaseModel()
