package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * Switches for how a video room joins and keeps its RTC channel.
 */
class VideoRoomChannelOptConfig : BaseBean() {
    var retry_join_channel: Boolean = false
    var token_failure_rejoin: Boolean = false
    var rtc_kickout_new: Boolean = false
    var rtc_set_first_video_alpha: Boolean = false
}
