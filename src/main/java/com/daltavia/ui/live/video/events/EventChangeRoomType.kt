/*
 * Event object holding an optional video room, which defaults to null.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.live.video.bean.VideoRoom

class EventChangeRoomType(val videoRoom: VideoRoom? = null) : EventBaseModel()
