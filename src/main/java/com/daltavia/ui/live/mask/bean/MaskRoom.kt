/*
 * Models a voice room and also serves as a message attachment, holding server fields plus
 * membersMap, which parseMembers builds from member_list. membersMap is a LinkedHashMap, and its
 * insertion order is the seat order. The mic lookups assume that role-20 members and on-mic
 * members come first, and they stop at the first member that is neither.
 * notifyMemberMicWithStatusChanged keeps that order by rebuilding the map. Lookups see no members
 * until parseMembers has run on a filled member_list.
 */
package com.daltavia.ui.live.mask.bean

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.common.utils.StringUtils
import base.BaseBean
import app.util.CommonModule as AppContext

/**
 * 小队房间
 */
open class MaskRoom : BaseBean(), MsgAttachment {

    companion object {
        const val CANCEL_FOLLOW = 0//0取消关注，1关注
        const val FOLLOW = 1
        
        const val CLOSED_STATUS = 0 // 房间状态
        const val LIVING_STATUS = 1

        // 小队模式
        const val DEFAULT_MODE = "default"
        const val MUSIC_MODE = "music"
        const val KTV_MODE = "ktv"
    }

    @JvmField var access_token: String? = null // 声网token
    @JvmField var id: String? = null // 小队房间id
    @JvmField var chat_room_id: String? = null // 房间内聊天id
    @JvmField var channel_id: String? = null // 声网频道id
    @JvmField var tag_id: String? = null // 标签id
    @JvmField var tag_name: String? = null // 标签名
    @JvmField var title_theme: String? = null // 房间标题
    @JvmField var slogan: String? = null // 房间口号
    @JvmField var status = CLOSED_STATUS // 房间状态，0为没有，1为在线（创建房间）
    @JvmField var scene: String? = null // 场景值
    @JvmField var member_list: ArrayList<V2Member>? = null // 成员列表
    @JvmField var push_url: String? = null // 推流推送到声网的地址
    @JvmField var push_member_id: String? = null // 推流推送到声网的成员 id
    @JvmField var welcome_notice: String? = null
    /**
     * A negative count reads as 0, and the clamped value is written back to the field.
     */
    var request_mic_count = 0 // 房间申请人数
        get() {
            if (field < 0) {
                field = 0
            }
            return field
        }

    @JvmField var mLeader: V2Member? = null
    /**
     * Keyed by member id. notifyMemberMicWithStatusChanged swaps in a new map, so a reference held
     * across that call goes stale.
     */
    @JvmField var membersMap = LinkedHashMap<String, V2Member>()


    @JvmField var relation = CANCEL_FOLLOW // 用户关注状态
    @JvmField var mode: String? = DEFAULT_MODE // 房间模式
    @JvmField var background_url: String? = null // 背景 url
    @JvmField var statusbar_color: String? = null // 状态栏背景颜色
    @JvmField var live_id = 0 // 直播间id
    /**
     * Created on first read, so this getter never returns null. Assigning null only means a fresh,
     * empty instance appears on the next read.
     */
    var ext: MaskRoomExtend? = null
        get() {
            if (null == field) {
                field = MaskRoomExtend()
            }
            return field
        }


    fun getMembersList(): ArrayList<V2Member> {
        return ArrayList(membersMap.values)
    }

    /**
     * 根据 id 获取在麦成员，如果有在麦成员，返回值可能为成员本人
     */
    fun getMicMemberById(id: String?): V2Member? {
        val members = membersMap.values
        if (StringUtils.isEmpty(id) || members.isNullOrEmpty()) {
            return null
        }

        // The scan stops at the first member that is neither on the mic nor role 20. For example,
        // with the order [A role 20, B on mic, C off mic, D on mic], looking up D returns null.
        for (v2Member in members) {
            if (v2Member.isInMaskMic() && id == v2Member.id) {
                return v2Member
            }

            if (!v2Member.isInMaskMic() && !v2Member.checkMaskRole(20)) {
                break
            }
        }

        return null
    }

    /**
     * 根据 id 获取在麦成员的位置，如果有在麦成员，返回值可能为成员本人
     */
    fun getMicMemberIndex(id: String?): Int {
        val members = membersMap.values
        if (StringUtils.isEmpty(id) || members.isNullOrEmpty()) {
            return -1
        }

        var index = -1
        for (v2Member in members) {
            // index counts every member visited, including role-20 members who are off the mic, so
            // it is a position in membersMap and not among mic members.
            index++

            if (v2Member.isInMaskMic() && id == v2Member.id) {
                return index
            }

            if (!v2Member.isInMaskMic() && !v2Member.checkMaskRole(20)) {
                break
            }
        }

        return -1
    }

    /**
     * 获取在麦成员
     */
    fun getMicMembers(): ArrayList<V2Member>? {
        val members = membersMap.values
        if (members.isNullOrEmpty()) {
            return null
        }

        val micMembers = ArrayList<V2Member>()
        // Role-20 members who are off the mic are skipped without ending the scan. The result is
        // null only when the map is empty; otherwise it may be an empty list.
        for (v2Member in members) {
            when {
                v2Member.isInMaskMic() -> {
                    micMembers.add(v2Member)
                }
                !v2Member.isInMaskMic() && !v2Member.checkMaskRole(20) -> {
                    break
                }
            }
        }

        return micMembers
    }

    /**
     * 根据 id 和状态更新在麦成员
     */
    fun notifyMemberMicWithStatusChanged(member: V2Member?): Boolean {
        if (StringUtils.isEmpty(member?.id)) {
            return false
        }

        val memberById = getMemberById(member!!.id)
        // 不在本地的成员列表中
        if (null == memberById) {
            return false
        }

        // For role 20, only the two state fields below change, and the member keeps its position.
        if (memberById.checkMaskRole(20)) {
            // 仅刷新麦序状态和申请上麦状态
        } else {
            // Rebuilds the order as role-20 and on-mic members first, then the updated member,
            // then everyone else. For example, [L, A on mic, B, C] with C going on the mic becomes
            // [L, A, C, B].
            val oldMember = membersMap.remove(member.id)
            if (null != oldMember) {
                val rMembersMap = LinkedHashMap<String, V2Member>()
                // 把房主和已经上麦的成员先临时获取
                for ((key, value) in membersMap) {
                    if (value.checkMaskRole(20) || value.isInMaskMic()) {
                        rMembersMap[key] = value
                    }
                }

                // 移除以上获取到的房主和已经上麦的成员
                if (rMembersMap.isNotEmpty()) {
                    for ((key, _) in rMembersMap) {
                        membersMap.remove(key)
                    }
                }

                // 更新 mic_state 的同时，重置 apply_state
                oldMember.mic_state = member.mic_state
                oldMember.apply_state = 0

                // 把成员再添加回去
                rMembersMap[oldMember.id!!] = oldMember
                rMembersMap.putAll(membersMap)
                membersMap = rMembersMap

                return true
            }
        }

        // 更新 mic_state 的同时，重置 apply_state
        memberById.mic_state = member.mic_state
        memberById.apply_state = 0

        return true
    }

    /**
     * 根据 id 获取这名成员是否正处于上麦状态
     */
    fun isInMic(id: String?): Boolean = getMicMemberById(id) != null

    fun getMemberIndex(id: String?): Int {
        val keySet = membersMap.keys
        if (StringUtils.isEmpty(id) || keySet.isNullOrEmpty()) {
            return -1
        }

        var index = -1
        for (v2Member in keySet) {
            index++

            if (id == v2Member) {
                return index
            }
        }

        return -1
    }

    fun getMemberById(id: String?): V2Member? {
        if (StringUtils.isEmpty(id) || membersMap.isNullOrEmpty()) {
            return null
        }

        return membersMap[id]
    }

    /**
     * The id defaults to the current user, so checkRole(r) asks whether the viewer holds role r.
     * It returns false when that member is not in the room.
     */
    fun checkRole(role: Int, id: String? = ExtCurrentMember.mine(AppContext.getContext()).id): Boolean {
        val member = getMemberById(id)

        return member?.checkMaskRole(role) ?: false
    }

    /**
     * 根据id判断麦位上人员是否参与歌曲游戏
     */
    fun isPlayerById(id: String?): Boolean {
        // Reading ext never yields null, so only a missing music or member makes this null. A null
        // id never matches.
        val currentMemberId = ext?.music?.member?.id
        return id != null && id == currentMemberId
    }

    fun checkMode(mode: String?): Boolean {
        return this.mode != null && (this.mode == mode)
    }

    //房间是否在线
    fun isLiving(): Boolean {
        return status == LIVING_STATUS
    }

    fun parseMembers() {
        // Clearing first means a null or empty member_list leaves no members. mLeader is not reset
        // here, so it keeps its previous value when the new list has no role-20 member.
        membersMap.clear()
        if (member_list.isNullOrEmpty()) {
            return
        }

        for (member in member_list!!) {
            val id = member.id

            // ID 为空，不添加进入成员列表
            if (null == id) {
                continue
            }

            if (member.checkMaskRole(20)) {
                mLeader = member
            }

            // A duplicate id overwrites the earlier entry but keeps that entry's original
            // position.
            membersMap[id] = member
        }
    }

    override fun toJson(format: Boolean): String {
        return super.toJson(format)
    }
}
