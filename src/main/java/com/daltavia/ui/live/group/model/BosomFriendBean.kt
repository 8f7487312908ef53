/*
 * Holds one small-team relationship record between the current user and a friend, with plain
 * mutable fields for relation, payment, gift, room and countdown data, plus code constants for
 * relation status, category and payment mode. actionFrom turns a room kind into an analytics
 * source tag and, as a side effect, records the matching room type in RoomTypeTracker.
 * isInvitation and isOtherPay each read a single coded flag.
 */
package com.daltavia.ui.live.group.model

import android.content.Context
import app.AppUtils
import app.room.RoomKind
import app.analytics2.RoomTypeTracker
import com.daltavia.model.ext.getMicCount
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

/**
 * @description : 小团体成员
 */
class BosomFriendBean : BaseBean() {
    /**
     * Code values for relation state, relation category and who pays; of these, only the payment
     * value 3 is matched, and isOtherPay uses the literal 3 rather than OTHER_PAY.
     */
    companion object {
        const val RELATION_APPLY = 1
        const val RELATION_AGREE = 2
        const val RELATION_REFUSE = 3
        const val RELATION_BESTIE = 4
        const val CATEGORY_COUPLE = 1
        const val CATEGORY_FRIEND = 2
        const val CATEGORY_BRO = 3
        const val CATEGORY_CONFIDANTE = 4
        const val FREE_PAY = 1
        const val ONESELF_PAY = 2
        const val OTHER_PAY = 3
    }

    // 关系id
    var member_id: String? = null

    // 是否是申请者
    var is_invitation_or_receive: Int? = 0

    // 好友关系ID
    var friend_level: Int? = null

    // 好友关系名称
    var friend_level_name: String? = null

    // 关系状态
    var status: Int = 0

    var reply_status: Int = 0

    /**
     * Payment mode code; isOtherPay treats 3 as the other party paying, while the default 0
     * matches none of the payment constants.
     */
    var pay_member_config: Int = 0

    //点亮
    var isClick: Int = 0

    // 好友
    var target_id: String? = null
    var target: V2Member? = null

    // 房间
    var room_id: String? = null
    var room_type: String? = null

    // 礼物
    var gift_id: String? = null
    var gift_name: String? = null
    var gift_price: String? = null
    var gift_rose: Int? = null
    var gift_rose_amount: String? = null
    // 礼物网络图片
    var gift_pic_url: String? = null
    // 礼物动画
    var gift_svg_url: String? = null
    // 聊天框文字颜色
    var font_color: String? = null

    // 关系过期时间
    var expired_at: Long? = null

    // 赠送关系申请消息
    var consume_message: String? = null

    // 关系描述
    var category: Int = 0
    var category_name: String? = null

    var isFirstShow =  true
        get() = field

    // 倒计时时长
    var countdown_length: Long = 60L

    /**
     * 根据房间kind获取跳转代码统计
     */
    fun actionFrom(context: Context?, kind: String?): String {
        // Stays empty when kind matches no branch, so callers get "" and the tracker is left
        // untouched.
        var roomClickFrom = ""
        when (kind) {
            //小团体
            RoomKind.SMALL_TEAM.code -> {
                RoomTypeTracker.setRoomType(RoomTypeTracker.RoomType.SMALL_TEAM)
                roomClickFrom = "small_team_room"
            }
            //匹配房
            RoomKind.MATCHING_ROOM.code -> {
                // When no current video room is found, the tracker is not updated, yet the
                // page_live_love_room tag below is still returned.
                val room = AppUtils.getVideoRoom(context)
                if (room != null) {
                    // Modes 1 and 2 map directly. Any other mode checks audience mic permission
                    // before mic count, so a room with that permission is always the 50-mic type,
                    // whatever its mic count. Example: mode 3, no permission and 7 mics gives
                    // PUBLIC_VIDEO_ROOM_7_MIC, while 6 mics falls through to PUBLIC_VIDEO_ROOM.
                    RoomTypeTracker.setRoomType(when (room.mode) {
                        1 -> RoomTypeTracker.RoomType.PRIVATE_VIDEO_ROOM
                        2 -> RoomTypeTracker.RoomType.AUDIO_PRIVATE_VIDEO_ROOM
                        else -> {
                            if (room.hasAudienceAudioMicPermission()) {
                                RoomTypeTracker.RoomType.PUBLIC_VIDEO_ROOM_50_MIC
                            } else {
                                when (room.getMicCount()) {
                                    5 -> RoomTypeTracker.RoomType.PUBLIC_VIDEO_ROOM_5_MIC
                                    7 -> RoomTypeTracker.RoomType.PUBLIC_VIDEO_ROOM_7_MIC
                                    else -> RoomTypeTracker.RoomType.PUBLIC_VIDEO_ROOM
                                }
                            }
                        }
                    })
                }
                roomClickFrom = "page_live_love_room"
            }
            "110" -> {
                // Kinds "110" to "113" are matched as literal strings, each setting one PK room
                // type and returning its own tag.
                RoomTypeTracker.setRoomType(RoomTypeTracker.RoomType.PK_VIDEO_ROOM)
                roomClickFrom = "page_pk_dalsano_video_room"
            }
            "111" -> {
                RoomTypeTracker.setRoomType(RoomTypeTracker.RoomType.PK_AUDIO_ROOM)
                roomClickFrom = "page_pk_dalsano_audio_room"
            }
            "112" -> {
                RoomTypeTracker.setRoomType(RoomTypeTracker.RoomType.PK_AUDIO_HALL_ROOM)
                roomClickFrom = "page_pk_dalsano_audio_hall_room"
            }
            "113" -> {
                RoomTypeTracker.setRoomType(RoomTypeTracker.RoomType.PK_VIDEO_HALL_ROOM)
                roomClickFrom = "page_pk_dalsano_video_hall_room"
            }
            else -> {
            }
        }
        return roomClickFrom
    }

    /**
     * True only when the flag is exactly 1; null and 0 both read as false.
     */
    fun isInvitation(): Boolean {
        return is_invitation_or_receive == 1
    }

    /**
     * Compares against the literal 3, the same value as OTHER_PAY, so changing that constant alone
     * would not change this check.
     */
    fun isOtherPay(): Boolean {
        return pay_member_config == 3
    }

}
