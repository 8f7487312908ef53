/*
 * Stores a recommend-member message and converts it to and from CustomMsg. transform copies a
 * CustomMsg into a new instance, storing the type as its enum name and stamping the current time.
 * transformToMsg reverses this only when msgType holds the RECOMMEND_MEMBER_MISS name. Both
 * directions build a fresh V2Member that copies the avatar, id, nickname and sex, so the two
 * objects never share a member instance.
 */
package com.daltavia.model.live.custom

import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

/**
 * 推荐用户消息
 */
class RecommendMemberMissMsg : BaseBean() {

    var sleep: Int? = 0

    /**
     * 消息类型
     */
    var msgType: String? = null

    var content: String? = null

    var room_id: String? = ""

    var member: V2Member? = null

    /**
     * 收到时间
     */
    var timestamp: Long = 0L

    companion object {

        /**
         * 将 [CustomMsg] 转换为 [RecommendMemberMissMsg]
         */
        fun transform(msg: CustomMsg?): RecommendMemberMissMsg? {
            return when (msg) {
                null -> null
                else -> RecommendMemberMissMsg().apply {
                    sleep = msg.sleep
                    msgType = msg.msgType.name
                    room_id = msg.room_id
                    // A null content becomes an empty string in both directions, so a round trip
                    // never produces null content.
                    content = msg.content ?: ""
                    member = V2Member().apply {
                        avatar_url = msg.member?.avatar_url
                        id = msg.member?.id ?: ""
                        nickname = msg.member?.nickname
                        sex = msg.member?.sex ?: 0
                    }
                    // The receipt time is taken from the clock here rather than copied from msg;
                    // transformToMsg later carries it back unchanged.
                    timestamp = System.currentTimeMillis()
                }
            }
        }

        /**
         * 将 [RecommendMemberMissMsg] 转换为 [CustomMsg]
         */
        fun transformToMsg(msg: RecommendMemberMissMsg?): CustomMsg? {
            return when (msg) {
                null -> null
                else -> CustomMsg().apply {
                    // This return exits transformToMsg itself, so the half-built CustomMsg is
                    // thrown away; for example, a null msgType or any other type name yields null.
                    if ("RECOMMEND_MEMBER_MISS" != msg.msgType) {
                        return null
                    }
                    sleep = msg.sleep ?: 0
                    msgType = CustomMsgType.RECOMMEND_MEMBER_MISS
                    room_id = msg.room_id ?: ""
                    content = msg.content ?: ""
                    member = V2Member().apply {
                        avatar_url = msg.member?.avatar_url
                        id = msg.member?.id ?: ""
                        nickname = msg.member?.nickname
                        sex = msg.member?.sex ?: 0
                    }
                    timestamp = msg.timestamp
                }
            }
        }

    }

}
