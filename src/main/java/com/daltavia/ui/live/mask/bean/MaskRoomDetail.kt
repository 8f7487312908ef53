/*
 * Adds client-side state to the room model and merges server updates into it. parse copies an
 * incoming MaskRoom only when the ids agree or this room has no id yet, then rebuilds membersMap.
 * parseMembersInfo either replaces the whole member set or overwrites members already present.
 * getLiveMemberUids converts the mic members into numeric uids through IdUtils.
 */
package com.daltavia.ui.live.mask.bean

import com.daltavia.ui.live.group.model.SyriVelHotRecommend
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.common.utils.StringUtils
import com.daltavia.utils.LogUtils
import com.daltavia.base.common.utils.IdUtils

/**
 * 语音房间详情
 */
class MaskRoomDetail : MaskRoom() {

    private val TAG = MaskRoomDetail::class.java.simpleName
    @JvmField var mJoinedAgoraChannel = false // 是否加入了声网房间
    internal var memberCount = 0
    @JvmField var isApplyingMic = false // 申请上麦的状态
    @JvmField var publishInfo: SyriVelHotRecommend? = null

    /**
     * Counts membersMap entries and ignores the memberCount field that setMemberCount writes.
     */
    fun getMemberCount(): Int {
        return membersMap.size
    }

    fun setMemberCount(memberCount: Int) {
        this.memberCount = memberCount
    }

    fun getLiveMemberUids(): IntArray {
        val defaultUids = intArrayOf()
        val micMembers = getMicMembers()
        if (micMembers.isNullOrEmpty()) {
            return defaultUids
        }

        // Sized to the number of mic members. A member with a null or empty id leaves 0 in its
        // slot.
        val uids = IntArray(micMembers.size)
        micMembers.forEachIndexed { index, v2Member ->
            v2Member.id?.let {
                if (!StringUtils.isEmpty(it)) {
                    uids[index] = IdUtils.toUid(it, IdUtils.IdType.MEMBER)
                }
            }
        }

        return uids
    }

    fun getStageOnlineUids(): List<String> {
        val membersList = ArrayList(membersMap.keys)
        return membersList
    }

    fun parse(room: MaskRoom?) {
        LogUtils.e(TAG, "parse :: currRoomId = $id" + "\nroom = $room")

        // 房间模型为空或者 房间 id 不统一，不更新本地数据
        if (null == room || (!StringUtils.isEmpty(id) && id != room.id) ) {
            return
        }


        // 更新本地数据
        id = room.id
        chat_room_id = room.chat_room_id
        channel_id = room.channel_id
        access_token = room.access_token
        push_url = room.push_url
        status = room.status
        mode = room.mode
        push_member_id = room.push_member_id
        tag_id = room.tag_id
        tag_name = room.tag_name
        title_theme = room.title_theme
        slogan = room.slogan
        background_url = room.background_url
        statusbar_color = room.statusbar_color



        scene = room.scene

        member_list = room.member_list
        parseMembers()

        relation = room.relation
        live_id = room.live_id
        request_mic_count = room.request_mic_count
        // Assigning null here is harmless, because the ext getter recreates an empty extension.
        ext = room.ext
    }

    /**
     * With removeAll, the map is rebuilt from the list. Otherwise only ids already in the map are
     * overwritten, new ids are dropped, and member_list stays unchanged. A null or empty list
     * returns without clearing anything.
     */
    fun parseMembersInfo(member_list: ArrayList<V2Member>?, removeAll: Boolean) {
        if (member_list.isNullOrEmpty()) {
            return
        }

        if (removeAll) {
            this.member_list?.clear()
            this.member_list = member_list

            membersMap.clear()
        }

        for (member in member_list) {
            val id = member.id

            // ID 为空，不添加进入成员列表
            if (null == id) {
                continue
            }

            // 首次添加队伍
            if (removeAll) {
                membersMap[id] = member
                continue
            }

            // 更新队伍
            if (membersMap.containsKey(id)) {
                membersMap[id] = member
                continue
            }
        }
    }
}
