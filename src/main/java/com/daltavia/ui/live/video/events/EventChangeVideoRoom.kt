/*
 * Event object holding a video room that must be passed but may be null.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.live.video.bean.VideoRoom

class EventChangeVideoRoom(val videoRoom: VideoRoom?) : EventBaseModel()
