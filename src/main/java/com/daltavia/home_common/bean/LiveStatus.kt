/*
 * Holds a member's live-streaming state and offers two checks on it. One is an exact match on
 * scene_type and the other a substring match on simple_desc, and both return false when the stored
 * or given text fails isNullOrBlankLiteral. The companion constants are scene type strings for
 * comparison.
 */
package com.daltavia.home_common.bean

import app.serial.JsonSerializable
import text.isNullOrBlankLiteral

/**
 * @Description: 直播状态类
 */

class LiveStatus : JsonSerializable() {

    @JvmField
    var is_live: Boolean = false
    @JvmField
    var scene_type: String? = null
    /**
     * Defaults to an empty string rather than null.
     */
    @JvmField
    var scene_id: String? = ""
    @JvmField
    var simple_desc: String? = null

    /**
     * 判断直播间类型
     */
    fun checkSceneType(type: String?) = !isNullOrBlankLiteral(scene_type) && scene_type == type

    /**
     * 判断包含直播类型
     */
    fun containsSimpleDesc(value: String?) = !isNullOrBlankLiteral(simple_desc) && !isNullOrBlankLiteral(value) && simple_desc!!.contains(value!!)

    /**
     * 直播间、视频直播间、缘声连麦、语音车队、视频车队
     */
    companion object {
        const val VIDEO_ROOM_TYPE = "VideoRoom"
        const val ROOM_TYPE = "Room"
        const val ROOMS_LIVE_MEMBER_TYPE = "RoomsLiveMember"
        const val SMALL_TEAM_TYPE = "SyriVel"
        const val VIDEO_INVITE_TYPE = "VideoInvite"
    }
}
