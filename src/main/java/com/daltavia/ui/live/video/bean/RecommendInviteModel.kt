/*
 * Carries a recommended group entry, an invite scene, counters, a message and a video room, and
 * maps scene keys to labels.
 */
package com.daltavia.ui.live.video.bean

import com.daltavia.ui.live.group.model.LiveGroupListBean

import base.BaseBean

class RecommendInviteModel : BaseBean() {
    var maskedball_data: LiveGroupListBean? = null
    var next_time = 10
    var is_recommend: Int = 1


    var style: Int = 0 // 1:在语音mini房里面的邀请弹窗

    // 邀请视频房
    var invite_scene = 0
    var invite_id = ""

    var trial_card_count = 0 // 用于视频匹配：体验卡数量
    var message = ""
    var video_room: VideoRoom? = null

    var is_on_mic: Boolean? = false
    var ext_map: String? = null
    var is_ghost_off: Boolean? = false


    enum class InviteScene(var key: Int) {
        NORMAL(0),
        EXCLUSIVE(1),
        SEVEN_INVITE(2),
        ENSURE_INVITE(3)
    }

    companion object {
        private const val serialVersionUID = 1L

        //取 string
        fun getInviteType(key: Int): String {
            // Only ENSURE_INVITE's key 3 gets the first label, and every other key, including
            // unknown ones such as 7, gets the second.
            if (key == InviteScene.ENSURE_INVITE.key) return "保量"
            else return "匹配"
        }
    }
}
