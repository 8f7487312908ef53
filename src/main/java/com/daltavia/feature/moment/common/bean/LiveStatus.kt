/*
 * Describes a member's live-streaming state read from JSON and turns it into a display label. Each
 * SceneType constant is matched to a JSON string through the aliased Gson SerializedName
 * annotation. liveType combines is_live, scene_type and simple_desc to pick the label, using the
 * isCurrentSceneType and containsSimpleDesc helpers.
 */
package com.daltavia.feature.moment.common.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import app.serial.JsonSerializable
import com.daltavia.core.account.bean.BaseMemberBean

/**
 * 直播状态
 */
class LiveStatus : JsonSerializable() {
    enum class SceneType {
        @JsonKeyName("VideoRoom")
        VIDEO_ROOM,
        @JsonKeyName("Room")
        ROOM,
        @JsonKeyName("VideoInvite")
        VIDEO_INVITE,
        @JsonKeyName("RoomsLiveMember")
        ROOMS_LIVE_MEMBER,
        @JsonKeyName("SyriVel")
        SMALL_TEAM,
        @JsonKeyName("PkRoom")
        PK_ROOM,
        @JsonKeyName("AudioHall")
        AUDIO_HALL,
        @JsonKeyName("PkRoomOnMic")
        PK_ROOM_ON_MIC,
        @JsonKeyName("LoveRoom")
        LOVE_PRIVATE_ROOM,
        @JsonKeyName("VideoHall")
        PK_VIDEO_HALL,
        @JsonKeyName("VideoRoomOnParty")
        VIDEO_ROOM_ON_PARTY,
        @JsonKeyName("VideoRoomOnMic")
        VIDEO_ROOM_ON_MIC;
    }

    var member: BaseMemberBean? = null
    var desc = ""

    // 直播间场景类型
    var scene_type: SceneType? = null
    /**
     * Only ROOM, VIDEO_ROOM and SMALL_TEAM give a live label; any other scene, a null scene_type
     * or is_live false gives "没在直播". For example, is_live true, scene_type VIDEO_ROOM and
     * simple_desc containing "私密相亲" give "三方专属", while the same state without that text gives
     * "三方公开".
     */
    val liveType: String
        get() {
            var type = "没在直播"
            if (is_live) {
                type = if (isCurrentSceneType(SceneType.ROOM)) {
                    "交友"
                } else if (isCurrentSceneType(SceneType.VIDEO_ROOM)) {
                    if (containsSimpleDesc("私密相亲")) {
                        "三方专属"
                    } else {
                        "三方公开"
                    }
                } else if (isCurrentSceneType(SceneType.SMALL_TEAM)) {
                    "小队"
                } else {
                    "没在直播"
                }
            }
            return type
        }

    fun containsSimpleDesc(simpleDesc: String): Boolean {
        // A null simple_desc is treated as empty, so the check returns false instead of throwing.
        return (simple_desc ?: "").contains(simpleDesc)
    }

    fun isCurrentSceneType(sceneType: SceneType): Boolean {
        return scene_type == sceneType
    }

    fun isCurrentSceneTypes(vararg sceneTypes: SceneType): Boolean {
        // True when scene_type equals any argument; a null scene_type or an empty argument list
        // gives false.
        return sceneTypes.contains(scene_type)
    }

    var status = ""
    var scene_id = ""
    var is_live = false
    var room_mode: String? = ""
    var newhandler_status: Int? = 0
    var show_member: BaseMemberBean? = null
    var relation: String? = null
    var relation_status: Int? = null
    var simple_desc: String? = null
    var waiting_for = false
    var video_room_info: LiveVideoRoom? = null
}
