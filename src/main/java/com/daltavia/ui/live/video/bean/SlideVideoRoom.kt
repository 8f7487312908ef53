/*
 * The room list is mutable and nullable, and the guide flag defaults to false.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 上下滑动切换的视频房列表；video_room_need_guide 为是否展示滑动引导。
 */
class SlideVideoRoom : BaseBean() {
    var video_room_id_slice: MutableList<VideoRoom>? = null
    var video_room_need_guide: Boolean = false
}
