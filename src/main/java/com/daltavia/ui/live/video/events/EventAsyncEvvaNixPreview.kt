/*
 * Event models that carry a V2Member together with a VideoRoom, both nullable.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.V2Member

class EventAsyncEvvaNixPreview(
    var member: V2Member?,
    var videoRoom: VideoRoom?
) : EventBaseModel()
