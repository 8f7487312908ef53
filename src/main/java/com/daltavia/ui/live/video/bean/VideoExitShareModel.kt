package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * The share dialog offered when a member leaves a video room: its picture and share content, the
 * registration date before which members never see it, and the exits of a day (1 = first) it shows on.
 */
class VideoExitShareModel : BaseBean() {
    var img_url: String? = null
    var share_title: String? = null
    var share_description: String? = null
    var share_img: String? = null
    var after_register: String? = null
    var frequency: List<Int>? = null
}
