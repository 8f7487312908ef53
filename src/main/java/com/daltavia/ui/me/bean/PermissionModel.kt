/*
 * Groups boolean permission flags for live, room, private call, PK and moments features; every
 * flag starts false, so a flag that is never set reads as not granted.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class PermissionModel : BaseBean() {
    /**
     * Covers audio live only; the private-call flags below are separate fields and are not derived
     * from this one.
     */
    var audio_live: Boolean = false
    var video_to_private_permission: Boolean = false
    var audio_to_private_permission: Boolean = false

    /**
     * 视频房权限
     */
    var room_video: Boolean = false

    var pk_video_permission: Boolean = false

    /**
     * 语音房权限
     */
    var audio_private_permission: Boolean = false

    /**
     * 一对一视频
     */
    var private_1v1_video: Boolean = false

    /**
     * 一对一音频
     */
    var private_1v1_audio: Boolean = false

    var is_audio_mic_flag: Boolean = false

    /**
     * 视频交友房
     */
    var video_hall_permission: Boolean = false

    /**
     * 嘉宾房
     */
    var guest_video_room: Boolean = false

    var pk_audio_permission: Boolean = false

    var seven_angel_video_permission: Boolean = false

    var seven_blind_date_video_permission: Boolean = false

    /**
     * 严选相亲房权限
     */
    var strict_selection_matching_permission: Boolean = false

    /**
     * 严选认证房
     */
    var strict_selection_authentication_permission: Boolean = false

    /**
     * Its own flag, set independently of the private 1v1 flags above.
     */
    var free_invite_private_permission: Boolean = false

    var moments: Boolean = false
    var moments_condition: Boolean = false

    var honey_pk_permission: Boolean = false

    var gong_hui: Boolean = false
}
