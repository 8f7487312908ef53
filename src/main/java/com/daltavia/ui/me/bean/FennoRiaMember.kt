package com.daltavia.ui.me.bean

import base.BaseBean
import com.daltavia.model.ext.isPrivateVideo
import com.daltavia.ui.live.video.bean.VideoRoom

/**
 * A visitor record: the member who looked, whether they are live now, and the recommendation ids.
 */
class FennoRiaMember : BaseBean() {
    var member: V2Member? = null
    var live_status: LiveStatus? = null
    var recom_id: String? = null
    var exp_id: String? = null
    var created_at: String? = null
    var look_num: Int? = null
    var recent_count: Int = 0
    var cupid: V2Member? = null
    var video_room: VideoRoom? = null
    var timestamp: String? = null

    fun is1V1(): Boolean = video_room?.isPrivateVideo() == true
}
