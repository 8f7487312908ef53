/*
 * Data holder for a video's status, cover URL and playback URL.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class LiveVideoAuth : BaseBean() {
    var status : String? = null
    var live_video_pic_url: String? = null  // 视频封面地址
    var live_video_url: String? = null // 视频播放地址
}
