/*
 * Holds one room list entry; the nullable room_type code decides the hall flags and title.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelListBean : BaseBean() {
    var room_id: String? = null
    var small_team_id: String? = ""
    var nickname: String? = ""
    var avatar: String? = null
    var leader_avatar: String? = ""
    var title_theme: String? = ""
    var label_url: String? = null
    var tag_name: String? = null
    var current_count: Int = 0
    var ksong_apply: Int? = 0 // 是否可申请上麦

    var room_type: Int? = null //视频直播间为2005，音频直播间为2004，TT直播间为1002，语音PK单人直播间为2002。
    var backend_url: String? = ""
    var member_id: String? = ""
    var tag_id: Int = 0
    var simple_members: MutableList<SimpleMemberBean>? = null

    /**
     * A null room_type matches no code, leaving every flag false.
     */
    val isVideoHall: Boolean
        get() = room_type == 2005

    val isAudioHall: Boolean
        get() = room_type == 2004

    /**
     * Order matters: 2005 and 2004 also satisfy isPk, so they are checked first; only 2002 reaches
     * the PK title, and any other or null type gives an empty string.
     */
    val sensorsTitle: String get() {
        return when {
            isVideoHall -> "视频演播室"
            isAudioHall -> "多人语音厅"
            isPk -> "语音PK单人直播间"
            else -> ""
        }
    }

    val isTTLive: Boolean get() = room_type == 1002

    /**
     * 是否是PK直播间，包含 音频PK，视频PK
     */
    val isPk: Boolean get() = room_type == 2002 || room_type == 2004 || room_type == 2005
}
