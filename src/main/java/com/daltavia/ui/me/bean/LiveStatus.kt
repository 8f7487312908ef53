/*
 * Holds a member's live-scene status and turns scene_type plus the simple_desc text into display
 * and analytics labels. scene_type is set directly, through setSceneType's match against each
 * SceneType value, or from a value returned by the companion's toSceneType lookup. roomType,
 * sensorRoomType and sensorsOnlineState then branch on it, and the first two also require is_live
 * and consult containsSimpleDesc. Equality and hashing depend only on scene_type and scene_id.
 */
package com.daltavia.ui.me.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.LiveVideoRoom
import com.daltavia.ui.live.video.bean.Peach
import com.daltavia.ui.live.video.bean.VideoInvite
import base.BaseBean
import text.isNullOrBlankLiteral

class LiveStatus : BaseBean() {
    var member_id: String? = null

    /**
     * Compares by enum identity, so a null scene_type never matches and every label getter falls
     * through to its not-live text.
     */
    fun isCurrentSceneType(sceneType: SceneType): Boolean {
        return scene_type == sceneType
    }

    /**
     * Tests scene types in a fixed order and returns the first match. While is_live is false, or
     * for a scene type handled by none of these branches (such as VIDEO_INVITE), the result is the
     * not-live label.
     */
    val roomType: String
        get() {
            if (is_live) {
                if (isCurrentSceneType(SceneType.ROOM)) {
                    return "交友"
                }
                if (isCurrentSceneType(SceneType.VIDEO_ROOM)) {
                    // The private phrase is tested first, so a simple_desc that holds both phrases
                    // maps to the first label.
                    var roomType = if (containsSimpleDesc("私密相亲")) {
                        "三方专属"
                    } else if (containsSimpleDesc("语音专属相亲")) {
                        "语音专属相亲"
                    } else {
                        "三方公开"
                    }
                    return roomType
                }
                if (isCurrentSceneType(SceneType.PK_ROOM)) {
                    // The codes are tested in the order 111, 112, 113. For example, simple_desc
                    // "a111 112" yields the single-room voice PK label, and text with none of the
                    // codes yields the video PK default.
                    var roomType = if (containsSimpleDesc("111")) {
                        "语音PK单人直播间"
                    } else if (containsSimpleDesc("112")) {
                        "多人语音厅"
                    } else if (containsSimpleDesc("113")) {
                        "视频演播室"
                    } else {
                        "视频PK单人直播间"
                    }
                    return roomType
                }
                if (isCurrentSceneType(SceneType.PK_VIDEO_HALL)) {
                    return "视频演播室"
                }
                if (isCurrentSceneType(SceneType.AUDIO_HALL)) {
                    return "多人语音厅"
                }
                if (isCurrentSceneType(SceneType.SMALL_TEAM)) {
                    return "小队"
                }
            }
            return "没在直播"
        }
    /**
     * Same structure as roomType but with analytics labels: ROOM also branches on mode, and
     * VIDEO_ROOM matches the shorter phrase 语音专属.
     */
    val sensorRoomType: String
        get() {
            if (is_live) {
                if (isCurrentSceneType(SceneType.ROOM)) {
                    // Modes 2 to 5 each have a fixed label; any other mode, including the default
                    // -1, falls back to the simple_desc check.
                    val roomTypeNameBySensors = when (mode) {
                        2 -> "七人天使直播间"
                        3 -> "七人交友直播间"
                        4 -> "五人语音直播间"
                        5 -> "锁定情侣直播间"
                        else -> {
                            when {
                                containsSimpleDesc("培训中") -> "七人徒弟培训场"
                                else -> "交友"
                            }
                        }
                    }
                    return roomTypeNameBySensors
                }
                if (isCurrentSceneType(SceneType.VIDEO_ROOM)) {
                    return when {
                        containsSimpleDesc("私密相亲") -> "三方专属直播间"
                        containsSimpleDesc("语音专属") -> "语音专属直播间"
                        else -> "三方公开直播间"
                    }
                }
                if (isCurrentSceneType(SceneType.SMALL_TEAM)) {
                    return "小队直播间"
                }
                if (isCurrentSceneType(SceneType.PK_ROOM)) {
                    return when {
                        containsSimpleDesc("111") -> "语音PK单人直播间"
                        containsSimpleDesc("112") -> "多人语音厅"
                        containsSimpleDesc("113") -> "视频演播室"
                        else -> "视频PK单人直播间"
                    }
                }
                if (isCurrentSceneType(SceneType.PK_VIDEO_HALL)) {
                    return "视频演播室"
                }
                if (isCurrentSceneType(SceneType.AUDIO_HALL)) {
                    return "多人语音厅"
                }
            }
            return "没在直播"
        }
    /**
     * Depends only on scene_type, not on is_live: ROOM, VIDEO_ROOM and SMALL_TEAM count as live,
     * while every other type and null do not.
     */
    val sensorsOnlineState: String
        get() = if (isCurrentSceneType(SceneType.ROOM) || isCurrentSceneType(SceneType.VIDEO_ROOM) || isCurrentSceneType(SceneType.SMALL_TEAM)) {
            "直播中"
        } else {
            "没在直播"
        }

    var is_live = false

    var scene_id = ""

    var desc = ""

    var match_marker_id: String? = null
    /**
     * Read-only view of relation, so it reflects each reassignment of relation.
     */
    val recommendReason: String?
        get() = relation

    /**
     * Returns early for names accepted by isNullOrBlankLiteral. When no SceneType value equals the
     * name, scene_type is left unchanged, so an earlier value can remain.
     */
    fun setSceneType(name: String?) {
        if (name.isNullOrBlankLiteral()) {
            return
        }
        // Picks the first scene type whose value matches the given name
        val sceneTypes = SceneType.values()
        val count = sceneTypes.size
        var index = 0
        while (index < count) {
            val type = sceneTypes[index]
            if (name == type.value) {
                scene_type = type
                break
            }
            ++index
        }
    }

    /**
     * A null simple_desc is treated as empty, so any non-empty argument then gives false; an empty
     * argument always gives true.
     */
    fun containsSimpleDesc(simpleDesc: String): Boolean {
        val simpleDescText = simple_desc ?: ""
        return simpleDescText.contains(simpleDesc)
    }

    var object_status: String? = null

    var peach_sign: String? = null

    var room_id: String? = null

    var request_id: String? = null

    var status = ""

    var room_mode: String? = ""

    var is_peach_query = false

    var relation: String? = null

    var show_member: V2Member? = null

    var member: V2Member? = null

    var invite_female: VideoInvite? = null

    var invite_male: VideoInvite? = null

    var invite_member_id: String? = null

    var simple_desc: String? = null

    var friend_nums = 0

    var video_room_info: LiveVideoRoom? = null

    var peach: Peach? = null
    var brand: MemberBrand? = null

    var relation_status: Int? = null

    var label: String? = null

    var expId: String? = null
    var recomId: String? = null
    var recom_id: String? = null
    /**
     * Read by the three small-team checks below: 1 satisfies isMyCreateST, 2 satisfies isJoinST,
     * and the default 0 satisfies neither.
     */
    var top_small_team_type = 0

    fun isJoinST(): Boolean {
        return top_small_team_type == 2
    }

    fun isMyCreateST(): Boolean {
        return top_small_team_type == 1
    }

    fun isTopSyriVel(): Boolean {
        return isMyCreateST() || isJoinST()
    }

    /**
     * Equality uses only scene_type and scene_id, so two statuses for different members in the
     * same scene compare equal. hashCode uses the same two fields.
     */
    override fun equals(obj: Any?): Boolean {
        return obj != null && obj is LiveStatus
                && obj.scene_type == scene_type && obj.scene_id == scene_id
    }

    override fun hashCode(): Int {
        return java.util.Objects.hash(scene_type, scene_id)
    }

    /**
     * True only when video_room_info exists and its is_recommend equals FRIEND_LIVE's value 0; a
     * null is_recommend gives false.
     */
    val isFriendLive: Boolean
        get() = if (video_room_info != null) {
            val recommend = video_room_info!!.is_recommend
            val friendLive = LiveStatusType.FRIEND_LIVE.value
            recommend != null && recommend == friendLive
        } else {
            false
        }

    var scene_type: SceneType? = null
    var newhandler_status: Int? = 0
    /**
     * The default -1 sends sensorRoomType to the simple_desc fallback until a mode is assigned.
     */
    var mode = -1
    var extend_tag = -1

    var waiting_for = false

    /**
     * Integer codes compared against is_recommend in isFriendLive.
     */
    enum class LiveStatusType(val value: Int) {
        FRIEND_LIVE(0), REOMMEND_LIVE(1), DEVIDER(-1);

    }

    /**
     * Each constant's value equals its JsonKeyName string, so Gson parsing and the string matching
     * in setSceneType and toSceneType accept the same names.
     */
    enum class SceneType(val value: String) {
        @JsonKeyName("VideoRoom")
        VIDEO_ROOM("VideoRoom"),

        @JsonKeyName("Room")
        ROOM("Room"),

        @JsonKeyName("VideoInvite")
        VIDEO_INVITE("VideoInvite"),

        @JsonKeyName("RoomsLiveMember")
        ROOMS_LIVE_MEMBER("RoomsLiveMember"),

        @JsonKeyName("SyriVel")
        SMALL_TEAM("SyriVel"),

        @JsonKeyName("PkRoom")
        PK_ROOM("PkRoom"),

        @JsonKeyName("AudioHall")
        AUDIO_HALL("AudioHall"),

        @JsonKeyName("PkRoomOnMic")
        PK_ROOM_ON_MIC("PkRoomOnMic"),

        @JsonKeyName("LoveRoom")
        LOVE_PRIVATE_ROOM("LoveRoom"),

        @JsonKeyName("VideoHall")
        PK_VIDEO_HALL("VideoHall"),

        @JsonKeyName("VideoRoomOnParty")
        VIDEO_ROOM_ON_PARTY("VideoRoomOnParty"),

        @JsonKeyName("VideoRoomOnMic")
        VIDEO_ROOM_ON_MIC("VideoRoomOnMic");
    }

    companion object {
        /**
         * Maps only five of the names. Input rejected by StringUtils.isEmptyString, or any other
         * value such as PkRoom, returns null.
         */
        fun toSceneType(name: String?): SceneType? {
            return if (StringUtils.isEmptyString(name)) {
                null
            } else when (name) {
                SceneType.VIDEO_INVITE.value -> SceneType.VIDEO_INVITE
                SceneType.ROOMS_LIVE_MEMBER.value -> SceneType.ROOMS_LIVE_MEMBER
                SceneType.SMALL_TEAM.value -> SceneType.SMALL_TEAM
                SceneType.VIDEO_ROOM.value -> SceneType.VIDEO_ROOM
                SceneType.ROOM.value -> SceneType.ROOM
                else -> null
            }
        }
    }
}
