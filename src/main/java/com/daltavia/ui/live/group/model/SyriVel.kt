/*
 * SyriVel holds the state of one small-team live room and extends LiveRoom. It splits the room's
 * members into two insertion-ordered maps keyed by member id: one for members on the mic and one
 * for everyone else. parseMembersInfo rebuilds both maps from a server list and then resets lives
 * from the mic map, so the index, id and uid queries read what the last parse left.
 * getOnOrOffMicMember compares this object with a newer snapshot to find the member whose
 * can_speak entry appeared or vanished. The mode and role checks and the sensors getters turn
 * mode, role and member fields into plain strings.
 */
package com.daltavia.ui.live.group.model

import com.daltavia.business.moment.bean.Song
import com.daltavia.common.utils.AesUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.bean.member.RtcServerBean
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.me.bean.V2Member
import app.logging.Logger2
import text.isNullOrBlankLiteral

class SyriVel : LiveRoom() {
    var channel_id: String? = ""
    var small_team_id: String? = ""
    var nickname: String? = ""
    var slogan: String? = ""
    var avatar_url: String? = ""
    var background_url: String? = ""
    var statusbar_color: String? = ""
    var m_type = 0

    var link_url: String? = null
    var icon_url: String? = null
    /**
     * Defaults to JOIN (1); the companion also defines JOINING (2) and JOINED (3) for this field.
     */
    var join_status = JOIN // 当前成员是否在小队中
    var access_token: String? = ""
    var push_url: String? = ""
    var pull_url: String? = ""
    var status: String? = ""
    var chat_room_id: String? = ""
    var role: String? = ""
    val err = ""
    var show_effect = false
    val member: V2Member? = null
    var lives: ArrayList<STLiveMember>? = null
    val small_team_members: List<STLiveMember>? = null
    val small_teams_member: STLiveMember? = null
    var small_teams_live_member: STLiveMember? = null
    var live_member_count = 0
    var rank: SyriVelRankChanged? = null
    var ktv: SyriVelKTV? = null
    var music: Song? = null
    var karaoke_match_config: KaraokeMatchConfig? = null
    var karaoke_match: KaraokeMatch? = null
    var is_my_small_team = false
    /**
     * Holds member ids; getOnOrOffMicMember compares this array between two snapshots and looks
     * the result up against member ids in lives.
     */
    var can_speak: Array<String>? = null
    var team_role: String? = null
    var share_to = 0
    var rtc_server: RtcServerBean? = null
    var self_apply: Int? = null
    var mode: String? = null
    var manager_permissions: ArrayList<String>? = null
    var request_count = 0
    var requested = false
    var title: String? = null
    var leader_cupid: String? = null
    var welcome_notice: String? = null
    var tag_id: String? = null
    var title_theme: String? = null
    var ksong_apply: Int? = 0
    var member_count = 0
    var session_id: String? = null
    var location: SyriVelLocation? = null
    var trump_task_show = false
    var expId: String? = null
    var recom_id: String? = null
    var chakra_bubble: String? = null
    var challenge_detail: ChallengeDetail? = null
    var challenge_gift_detail: String? = null

    var desc: String? = null

    // 座上嘉宾列表
    var micMembersMap: LinkedHashMap<String, STLiveMember> = LinkedHashMap()

    // 房间中的其他人
    var unmicMembersMap: LinkedHashMap<String, STLiveMember> = LinkedHashMap()
    /**
     * Each check below uses exact string equality, so a null field never matches the non-null
     * argument.
     */
    fun checkMode(mode: String): Boolean {
        return mode == this.mode
    }

    fun checkRole(role: String): Boolean {
        return role == this.role
    }

    fun checkTeamRole(role: String): Boolean {
        return role == team_role
    }

    fun checkLeaderRole(role: String): Boolean {
        return role == leader_cupid
    }

    /**
     * True for any status other than "free", including null and the empty-string default.
     */
    val isLiving: Boolean
        get() = status != FREE_STATUS

    /**
     * Returns the zero-based insertion position of uid among the mic keys: index starts at -1 and
     * is incremented before returning on a match. With keys [a, b, c], uid b gives 1. A blank uid,
     * an empty map or an absent uid gives -1.
     */
    fun getMicMemberIndex(uid: String?): Int {
        val set = micMembersMap.keys
        var index = -1
        if (!isNullOrBlankLiteral(uid) && set.isNotEmpty()) {
            for (key in set) {
                if (uid == key) {
                    return ++index
                }
                index++
            }
        }
        return -1
    }

    /**
     * Builds a new list each call, with mic members first in map order and then the other members.
     */
    val membersList: ArrayList<STLiveMember>
        get() {
            val members: ArrayList<STLiveMember> = ArrayList(micMembersMap.values)
            members.addAll(unmicMembersMap.values)
            return members
        }

    // type 为 1 时列表为麦上成员，为 2 时为麦下成员，其他情况按 lives 区分麦上麦下
    fun parseMembersInfo(list: ArrayList<STLiveMember>?, type: Int = 0) {
        // Snapshot of the mic members taken before any clearing, so the loop below can reuse their
        // offline flags (type 1) or their objects (other types).
        val cacheMicMembers = LinkedHashMap<String, STLiveMember>()
        cacheMicMembers.putAll(micMembersMap)
        when (type) {
            1 -> {
                // Runs only when the new mic list is shorter than the current mic map. Members not
                // in the list stay in micMembersMap. Offline ones are dropped entirely, and the
                // rest move to the front of the non-mic map. Example: mic {a, b, c}, list [a], c
                // offline: unmicMembersMap becomes {b, ...old entries}.
                if (micMembersMap.size > (list?.size ?: 0)) {
                    val offMicMembers = LinkedHashMap<String, STLiveMember>()
                    list?.forEach { liveMember ->
                        liveMember.member?.id?.let { micMembersMap.remove(it) }
                    }
                    if (micMembersMap.isNotEmpty()) {
                        val iterator = micMembersMap.entries.iterator()
                        while (iterator.hasNext()) {
                            val entry = iterator.next()
                            if (entry.value.offline) {
                                iterator.remove()
                                continue
                            }
                            entry.value.offline = false
                        }
                    }
                    offMicMembers.putAll(micMembersMap)
                    offMicMembers.putAll(unmicMembersMap)
                    unmicMembersMap = offMicMembers
                }
                // Cleared in every type-1 case, so after the loop the mic map holds exactly the
                // listed members that have an id.
                micMembersMap.clear()
            }
            // Only the non-mic map is reset; listed members are also taken out of the mic map in
            // the loop below.
            2 -> unmicMembersMap.clear()
            else -> {
                micMembersMap.clear()
                unmicMembersMap.clear()
            }
        }
        list?.forEach { liveMember ->
            val uid = liveMember.member?.id ?: return@forEach
            when (type) {
                1 -> {
                    // Keeps the offline flag from the previous mic entry with the same id, or
                    // false for a member new to the mic.
                    liveMember.offline = cacheMicMembers[uid]?.offline ?: false
                    micMembersMap[uid] = liveMember
                    unmicMembersMap.remove(uid)
                }
                2 -> {
                    unmicMembersMap[uid] = liveMember
                    micMembersMap.remove(uid)
                }
                else -> {
                    // Here lives is still the list from before this call, because it is only
                    // reassigned after the loop. A member found there keeps its cached object,
                    // with only its member field replaced.
                    if (lives?.firstOrNull { it.member?.id == uid } != null) {
                        micMembersMap[uid] =
                            cacheMicMembers[uid]?.apply { member = liveMember.member } ?: liveMember
                    } else {
                        unmicMembersMap[uid] = liveMember
                    }
                }
            }
        }
        // Keeps lives in step with micMembersMap, in the same order, after every parse.
        lives = ArrayList(micMembersMap.values)
        cacheMicMembers.clear()
    }

    /**
     * 根据id判断是否是唱歌的人
     */
    fun isSingerById(id: String?): Boolean {
        // A null id is always false, so a null id never matches an absent singer id.
        return id != null && id == ktv?.program?.member?.id
    }

    /**
     * 根据id判断是否是点歌的人
     */
    fun isPlayerById(id: String?): Boolean {
        return id != null && id == music?.member?.id
    }

    /**
     * Returns non-null only when this snapshot has non-empty lives, both snapshots have the same
     * lives size and mode, and either side has can_speak entries. The returned member comes from
     * nextSyriVel's lives and its id must also appear in this snapshot's lives.
     */
    fun getOnOrOffMicMember(nextSyriVel: SyriVel?): STLiveMember? {
        if (lives != null && lives?.isNotEmpty() == true) {
            if (lives?.size == nextSyriVel?.lives?.size && mode == nextSyriVel?.mode && ((can_speak?.isNotEmpty() == true) || nextSyriVel?.can_speak?.isNotEmpty() == true)) {
                val lastCanSpeakSize = can_speak?.size ?: 0
                val newCanSpeakSize = nextSyriVel?.can_speak?.size ?: 0
                var onOrOffMicUid: String? = null

                // If the count did not grow, it looks for an id present before and missing now.
                // Example: old [a, b], new [a] gives b. If the new array is empty, the first old
                // id is taken. Otherwise it looks for a new id missing from the old array. When
                // several ids qualify, the last one found wins.
                if (lastCanSpeakSize >= newCanSpeakSize) {
                    if (nextSyriVel?.can_speak.isNullOrEmpty()) {
                        onOrOffMicUid = can_speak?.get(0)
                    } else {
                        can_speak?.forEach {
                            if (nextSyriVel?.can_speak?.firstOrNull { s ->
                                    s == it
                                } == null) {
                                onOrOffMicUid = it
                            }
                        }
                    }
                } else {
                    if (can_speak.isNullOrEmpty()) {
                        onOrOffMicUid = nextSyriVel?.can_speak?.get(0)
                    } else {
                        nextSyriVel?.can_speak?.forEach {
                            if (can_speak?.firstOrNull { s ->
                                    s == it
                                } == null) {
                                onOrOffMicUid = it
                            }
                        }
                    }
                }
                Logger2.error(
                    "LiveGroupActivity",
                    "getOnOrOffMicMember :: onOrOffMicUid = $onOrOffMicUid"
                )

                // Equal arrays leave the id null, so the method returns null.
                if (isNullOrBlankLiteral(onOrOffMicUid)) {
                    return null
                } else {
                    var newMember: STLiveMember? = null
                    // Scans the whole list, so if an id repeats, the last matching entry is used.
                    lives?.let {
                        it.forEach { st ->
                            if (st.member?.id == onOrOffMicUid) {
                                newMember = st
                            }
                        }
                    }
                    var onOrOffMicMember: STLiveMember? = null
                    nextSyriVel?.lives?.let {
                        it.forEach { st ->
                            if (st.member?.id == onOrOffMicUid) {
                                onOrOffMicMember = st
                            }
                        }
                    }
                    if (newMember != null && onOrOffMicMember != null) {
                        return onOrOffMicMember
                    }
                }
            }
        }
        return null
    }

    fun getSTLiveMemberIds(): ArrayList<String> {
        return ArrayList(micMembersMap.keys)
    }

    /**
     * Each mic key is passed through AesUtil.decryptToInt with the MEMBER key. The array follows
     * map order and is empty when no one is on the mic.
     */
    fun getSTLiveMemberUids(): IntArray {
        var uids = intArrayOf()
        var index = 0
        if (micMembersMap.isNotEmpty()) {
            uids = IntArray(micMembersMap.size)
            val keys: Set<String> = micMembersMap.keys
            for (uid in keys) {
                val id = AesUtil.decryptToInt(uid, AesUtil.AesKeys.MEMBER)
                uids[index] = id
                index++
            }
        }
        return uids
    }

    /**
     * Returns null for a blank uid or an empty mic map, and otherwise the map's lookup result,
     * which is null when the uid is absent.
     */
    fun getSTLiveMemberWithId(uid: String?): STLiveMember? {
        return if (!isNullOrBlankLiteral(uid) && micMembersMap.isNotEmpty()) micMembersMap.get(
            uid
        ) else null
    }

    /**
     * Returns "嘉宾" when uid is a current mic key and "观众" otherwise, including when uid is empty.
     * Each call copies the key set.
     */
    fun getSensorsPayEventRole(uid: String?): String {
        return if (!StringUtils.isEmptyString(uid) && getSTLiveMemberIds().contains(uid)) {
            "嘉宾"
        } else {
            "观众"
        }
    }

    /**
     * Any other mode, including null, gets the voice-chat label; sensorsRoomModel applies the same
     * mapping to this room's own mode.
     */
    fun getSensorsRoomModel(mode: String?): String {
        return if (mode == KTV_MODE) "小队KTV" else if (mode == MUSIC_MODE) "小队听歌" else "小队语聊"
    }

    /**
     * Prefers the role from small_teams_live_member, then the one from small_teams_member, and
     * falls back to "".
     */
    val sensorsRole: String
        get() = small_teams_live_member?.role?.value ?: small_teams_member?.role?.value ?: ""
    val sensorsRoomModel: String
        get() = if (checkMode(KTV_MODE)) "小队KTV" else if (checkMode(MUSIC_MODE)) "小队听歌" else "小队语聊"
    val syriVelCardUser: V2Member?
        get() = small_teams_live_member?.member ?: small_teams_member?.member

    /**
     * Returns "" when small_team_id is null; roomMode below falls back to "default", the same
     * value as DEFAULT_MODE.
     */
    override val roomId: String
        get() = small_team_id ?: ""
    override val roomMode: String
        get() = mode ?: "default"
    override val presenterId: String
        get() = ""

    companion object {
        private const val serialVersionUID = 1L

        /**
         * isLiving compares status against this value.
         */
        val FREE_STATUS = "free"

        val PROCESSING_STATUS = "processing"

        //小队list join_status
        val JOIN = 1

        val JOINING = 2

        val JOINED = 3

        //member channel role
        val LEADER = "leader"

        val SUB_LEADER = "manager"

        val COMMON = "common"

        val AUDIENCE = "audience"

        //模式
        val DEFAULT_MODE = "default"
        val KTV_MODE = "ktv"
        val MUSIC_MODE = "music"
        val LEADER_COMMON_ROLE = "common"
        val LEADER_CUPID_ROLE = "cupid"
        val TRUMP_TEAM = "trump"
    }
}
