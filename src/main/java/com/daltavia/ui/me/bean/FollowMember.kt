/*
 * Represents one followed-member list row, which combines the relation, last message, unread count
 * and display flags around a nested V2Member.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * @Description: 列表逻辑相关字段，需要参与比较进行对象之间的比较  参考DiffUtil.ItemCallback
 */
class FollowMember : BaseBean() {

    var member_id: String? = null
    var relation: RelationshipStatus.Relation? = null
    var last_msg: String? = null
    var conversation_id: String? = null
    var unread_count = 0
    var member: V2Member? = null
    var icon_flag: Int? = 0
    var time: String? = null
    var timestamp: Long? = null
    var scene = SCENE_DEFAULT
    var request_timestamp: Long = 0L
    var show_style: Int? = null
    var look_or_pass_num: Int? = 0
    var heart_value: String? = null
    var show_special_msg_header: String? = null
    var is_super_like = false
    var is_follow = false  // 是否关注了对方
    var is_checked = false //是否在主页选中
    var showing_avatar: String? = null

    companion object {
        const val SCENE_DEFAULT = 0
        const val SCENE_LIVE = 1 // 还在直播间
    }

    /**
     * Identity rests only on member?.id and ignores every other field, so two rows with no member
     * or no id compare equal.
     */
    override fun equals(other: Any?): Boolean {
        // 只要id相同，就是同一个item
        return if (other is FollowMember) {
            other.member?.id == member?.id
        } else {
            false
        }
    }

    /**
     * A null id hashes to 0, which keeps this consistent with equals.
     */
    override fun hashCode(): Int {
        return member?.id.hashCode()
    }
}
