package com.daltavia.ui.live.video.bean

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.live.video.TopNotificationActivity

/**
 * App bus post: a finished payment (payForVip is "vip" for a VIP purchase), or a live room or room
 * message to show as a top notification of the given model.
 */
class EventABPost : EventBaseModel() {
    var payForVip: String? = null
    var videoRoom: VideoRoom? = null
    var videoRoomMsg: VideoRoomMsg? = null
    var model: TopNotificationActivity.NotificationType2? = null
}
