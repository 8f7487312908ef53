/*
 * Extension functions that derive seat, role, permission and tracking labels for a live room from
 * its presenter, its living_members map (keyed by seat-number strings), its can_speak and
 * can_camera lists, and its mode. The presenter is held apart from living_members and counts as
 * seat 0. Most lookups walk living_members and compare member ids. transEvvaNixListToLivingMembers
 * fills an empty map from current_blind_date, so the seat-based helpers see those guests only
 * after it has run. Seat lookups feed getRoleInVideoRoom and getSortedStageUids, and getAgoraRole
 * feeds useCDNPull.
 */
package com.daltavia.model.ext

import app.common3.MatchMode
import app.util.CommonModule as AppContextProvider
import app.rtc.SpeakerRole
import app.util5.AgoraRouteSelector
import com.daltavia.common.utils.AesUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.RoomRole
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.home.bean.FindFriendRoomBean
import com.daltavia.ui.live.audio.seven.bean.LivingMember
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.home_common.bean.Detail
import com.daltavia.ui.me.bean.V2Member

/**
 * The presenter test comes first, so a presenter who is also found by getStageMember still gets
 * PRESENT rather than MIC_SPEAKER.
 */
fun Room.getAgoraRole(memberId: String?): SpeakerRole {
    return when {
        // The null check keeps a null memberId from matching a presenter whose id is also null.
        memberId != null && memberId == this.presenter?.id -> SpeakerRole.PRESENT
        this.getStageMember(memberId) != null -> SpeakerRole.MIC_SPEAKER
        else -> SpeakerRole.AUDIENCE
    }
}

/**
 * Always returns exactly six entries, where index i holds seat key i+1; for example, if only seats
 * "1" and "3" are filled, the result is [m1, null, m3, null, null, null]. Keys outside "1".."6"
 * are ignored.
 */
fun Room.getAllBlindGuestList(): List<V2Member?> =
    ArrayList<V2Member?>().also { list ->
        for (i in 0 until 6) {
            if (this.living_members?.containsKey((i + 1).toString()) == true) {
                val livingMember = this.living_members.get((i + 1).toString())
                list.add(livingMember?.member)
            } else {
                list.add(null)
            }
        }
    }

/**
 * AUDIO_BLIND_DATE and every unmatched mode return the same page name.
 */
fun Room.getComFromPage(): String {
    return if (this.isCurrentMode(Room.Mode.VIDEO)) "page_audio_seven_live"
    else if (this.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE)) "page_audio_seven_blind_date"
    else if (this.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE)) "page_audio_blind_date"
    else "page_audio_blind_date"
}

/**
 * The argument is used as a map key, so it must be a seat key rather than a member id;
 * isCurrentBlindGuest passes "1".
 */
fun Room.getCurrentBlindGuest(memberId: String?): V2Member? {
    if (this.living_members?.containsKey(memberId) == true) {
        return this.living_members.get(memberId)?.member
    }
    return null
}

/**
 * this.mode is compared with each Mode's value string, and any unmatched mode falls to the
 * five-person label.
 */
fun Room.getDotTitle(): String {
    return when (this.mode) {
        Room.Mode.SEVEN_BLIND_DATE.value -> "七人交友直播间"
        Room.Mode.VIDEO.value -> "七人天使直播间"
        Room.Mode.SEVEN_PEOPLE_TRAIN.value -> "七人徒弟培训场"
        Room.Mode.SWEET_HEART.value -> "锁定情侣直播间"
        Room.Mode.HONEY_LOVE.value -> "七人蜜恋场"
        else -> "五人语音直播间"
    }
}

/**
 * Same id search as getStageMember, but it never checks the separate presenter field.
 */
fun Room.getGuestStageMember(memberId: String?): V2Member? {
    if (StringUtils.isEmptyString(memberId)) {
        return null
    }
    if (this.living_members == null || this.living_members.isEmpty()) {
        return null
    }
    val indices = this.living_members.keys
    for (index in indices) {
        val livingMember = this.living_members.get(index)
        val member = livingMember?.member
        if (member != null && memberId == member.id) {
            return member
        }
    }
    return null
}

/**
 * Searches the vip seats first and then the seat "1" guest; the presenter field is not consulted.
 */
fun Room.getLivingMemberById(id: String?): V2Member? {
    if (id == null) {
        return null
    }
    val members = this.getLivingVipMembers()
    // Adds back the seat "1" guest that getLivingVipMembers leaves out; the list is a new one, so
    // the room is not changed.
    if (this.living_members?.containsKey("1") == true) {
        this.living_members.get("1")?.member?.let { presenter ->
            members.add(presenter)
        }
    }
    for (member in members) {
        if (member.id == id) {
            return member
        }
    }
    return null
}

fun Room.getLivingVipMembers(): MutableList<V2Member> {
    val members = ArrayList<V2Member>()
    if (this.living_members == null || this.living_members.isEmpty()) {
        return members
    }
    val indices = this.living_members.keys
    for (index in indices) {
        // Key "1" holds the main blind-date guest, as transEvvaNixListToLivingMembers writes it,
        // so it is not counted among the vips.
        if ("1" != index) {
            val livingMember = this.living_members.get(index)
            livingMember?.member?.let {
                members.add(it)
            }
        }
    }
    return members
}

/**
 * Only the first RoomRole entry is ever treated as this member's manager role.
 */
fun Room.getManager(): RoomRole? {
    if (this.room_role == null || this.room_role.isEmpty()) {
        return null
    } else {
        return this.room_role.get(0)
    }
}

/**
 * Joins the notice lines with a separator of twelve tab characters. For example, ["a","b"] gives
 * "a" followed by twelve tabs and then "b". A null or empty notice gives an empty string.
 */
fun Room.getNoticeText(): String {
    var noticeBuilder = StringBuilder()
    if (this.notice != null) {
        val tab = StringBuilder("\t\t\t\t")
        // The inclusive range 0..1 runs twice, adding 8 tabs to the initial 4.
        for (i in 0..1) {
            tab.append("\t\t\t\t")
        }
        val length = this.notice.size
        for (i in 0 until length) {
            if (i == 0) {
                // The first line replaces the empty builder, so no separator comes before it.
                noticeBuilder = StringBuilder(this.notice[i])
            } else {
                noticeBuilder.append(tab)
                noticeBuilder.append(this.notice[i])
            }
        }
    }
    return noticeBuilder.toString()
}

/**
 * Uses the current user's seat: 0 means presenter, 7 means audience, and any other number,
 * including a seat key above 6, counts as guest.
 */
fun Room.getRoleInVideoRoom(): String {
    val mine = ExtCurrentMember.mine(AppContextProvider.getContext())
    return when {
        this.getStageMemberSeat(mine.id) == 0 -> "presenter"
        this.getStageMemberSeat(mine.id) != 7 -> "guest"
        else -> "audience"
    }
}

/**
 * isMemberOnStage checks only living_members, so the presenter check has to come before it.
 */
fun Room.getSensorsRole(memberId: String?): String {
    return when {
        StringUtils.isEmptyString(memberId) -> "其他"
        memberId == this.presenter?.id -> "红娘"
        this.isMemberOnStage(memberId) -> "嘉宾"
        else -> "观众"
    }
}

/**
 * Maps the mode passed in, not this.mode; SWEET_HEART and AUDIO_BLIND_DATE share a label, and
 * unknown modes give an empty string.
 */
fun Room.getSensorsTitle(mode: String?): String {
    return when (mode) {
        Room.Mode.SEVEN_BLIND_DATE.value -> "七人交友直播间"
        Room.Mode.VIDEO.value -> "七人天使直播间"
        Room.Mode.SWEET_HEART.value -> "五人语音直播间"
        Room.Mode.AUDIO_BLIND_DATE.value -> "五人语音直播间"
        Room.Mode.HONEY_LOVE.value -> "七人蜜恋场"
        else -> ""
    }
}

/**
 * Builds seven slots indexed by seat: the presenter goes to uids[0] and the member in seat "3"
 * goes to uids[3]. Members at seat 7, which means off stage, are skipped. Empty seats stay 0.
 */
fun Room.getSortedStageUids(): IntArray {
    val allMemberIds = this.getStageAllMemberIds()
    val uids = IntArray(7)
    val length = allMemberIds.size
    for (index in 0 until length) {
        val position = this.getStageMemberSeat(allMemberIds[index])
        if (position < 7) {
            uids[position] = AesUtil.decryptToInt(allMemberIds[index], AesUtil.AesKeys.MEMBER)
        }
    }
    return uids
}

/**
 * The presenter's avatar is not included, and members without an avatar_url are skipped.
 */
fun Room.getStageAllAvatar(): List<String> {
    val avatars = ArrayList<String>()
    if (this.living_members == null || this.living_members.isEmpty()) {
        return avatars
    }
    val indices = this.living_members.keys
    for (index in indices) {
        val livingMember = this.living_members.get(index)
        val member = livingMember?.member
        if (member != null) {
            member.avatar_url?.let {
                avatars.add(it)
            }
        }
    }
    return avatars
}

/**
 * The presenter comes first and still takes a slot when its id is null. Seat members follow, but
 * only those with a non-null id.
 */
fun Room.getStageAllMemberIds(): List<String> {
    val ids = ArrayList<String>()
    if (this.presenter != null) {
        ids.add(this.presenter.id ?: "")
    }
    if (this.living_members == null || this.living_members.isEmpty()) {
        return ids
    }
    val indices = this.living_members.keys
    for (index in indices) {
        val livingMember = this.living_members.get(index)
        val member = livingMember?.member
        member?.id?.let {
            ids.add(it)
        }
    }
    return ids
}

/**
 * Keeps the order of getStageAllMemberIds and decrypts each id with the MEMBER key.
 */
fun Room.getStageAllUids(): IntArray {
    val allMemberIds = this.getStageAllMemberIds()
    val uids = IntArray(allMemberIds.size)
    val length = allMemberIds.size
    for (index in 0 until length) {
        uids[index] = AesUtil.decryptToInt(allMemberIds[index], AesUtil.AesKeys.MEMBER)
    }
    return uids
}

/**
 * The separate presenter is matched before any seat is searched.
 */
fun Room.getStageMember(memberId: String?): V2Member? {
    if (StringUtils.isEmptyString(memberId)) {
        return null
    }
    if (this.presenter != null && memberId == this.presenter.id) {
        return this.presenter
    }
    if (this.living_members == null || this.living_members.isEmpty()) {
        return null
    }
    val indices = this.living_members.keys
    for (index in indices) {
        val livingMember = this.living_members.get(index)
        val member = livingMember?.member
        if (member != null && memberId == member.id) {
            return member
        }
    }
    return null
}

// Seat 0 is the presenter; 7 means the member is not on stage.
fun Room.getStageMemberSeat(memberId: String?): Int {
    if (memberId == null) {
        return 7
    }
    if (this.presenter != null && memberId == this.presenter.id) {
        return 0
    }
    if (this.living_members == null || this.living_members.isEmpty()) {
        return 7
    }
    val indices = this.living_members.keys
    for (index in indices) {
        val livingMember = this.living_members.get(index)
        val member = livingMember?.member
        if (memberId == member?.id) {
            // The seat key is parsed with toInt, so every key in living_members must be a numeric
            // string, or this throws NumberFormatException.
            return index.toInt()
        }
    }
    return 7
}

/**
 * Seat "0" maps to the presenter field; every other seat is looked up directly as a living_members
 * key.
 */
fun Room.getStageMemberWithSeat(seat: String): V2Member? {
    if (seat == "0") {
        return this.presenter
    }
    return this.living_members?.get(seat)?.member
}

/**
 * Only three modes get their own page id; all others give "room_7yy".
 */
fun Room.getdotPage(): String {
    return when (this.mode) {
        Room.Mode.SEVEN_BLIND_DATE.value -> "room_7xq"
        Room.Mode.VIDEO.value -> "room_7jy"
        Room.Mode.HONEY_LOVE.value -> "room_7hl"
        else -> "room_7yy"
    }
}

/**
 * Only seat members are checked; the presenter's sex is never examined.
 */
fun Room.hasFemaleOnStage(): Boolean {
    if (this.living_members == null || this.living_members.isEmpty()) {
        return false
    }
    val values = this.living_members.values
    for (member in values) {
        val data = member?.member
        // A member counts as female when sex equals MatchMode.SAME_CITY_TYPE.
        if (data != null && data.sex == MatchMode.SAME_CITY_TYPE) {
            return true
        }
    }
    return false
}

/**
 * True only when the first room role exists and its status is NORMAL.
 */
fun Room.isAdmin(): Boolean {
    val manager = this.getManager()
    return manager != null && manager.status == RoomRole.Status.NORMAL
}

fun Room.isBlockSpeakEffect(): Boolean {
    return this.isCurrentMode(Room.Mode.SEVEN_PEOPLE_TRAIN)
}

/**
 * Compares against the guest in seat "1" only, not the vip seats.
 */
fun Room.isCurrentBlindGuest(memberId: String): Boolean {
    val blindGuest = this.getCurrentBlindGuest("1")
    return blindGuest != null && blindGuest.id == memberId
}

fun Room.isMePresenter(memberId: String?): Boolean {
    if (StringUtils.isEmptyString(memberId)) {
        return false
    }
    val presenterId = this.presenter?.id
    return presenterId == memberId
}

/**
 * Null entries in stage_offline_members are skipped; the match is by exact string equality.
 */
fun Room.isMemberOffLine(memberId: String): Boolean {
    for (offLineId in this.stage_offline_members) {
        if (offLineId != null && offLineId == memberId) {
            return true
        }
    }
    return false
}

/**
 * The presenter counts as on stage only if the presenter also appears in living_members.
 */
fun Room.isMemberOnStage(memberId: String?): Boolean {
    if (memberId == null || this.living_members == null || this.living_members.isEmpty()) {
        return false
    }
    val values = this.living_members.values
    for (member in values) {
        val data = member.member
        if (data != null && memberId == data.id) {
            return true
        }
    }
    return false
}

/**
 * A null blind_date_name compares unequal, so the result is false.
 */
fun Room.isSevenEvvanixRoom(): Boolean {
    return "相亲大会" == this.blind_date_name
}

fun Room.isSupportMicAnim(): Boolean {
    return this.isCurrentMode(Room.Mode.VIDEO) || this.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE)
}

/**
 * The presenter may always use the camera; any other member must be listed in can_camera.
 */
fun Room.memberCanCamera(memberId: String?): Boolean {
    if (StringUtils.isEmptyString(memberId)) {
        return false
    }
    if (memberId == this.presenter?.id) {
        return true
    }
    if (this.can_camera != null) {
        for (id in this.can_camera) {
            if (memberId == id) {
                return true
            }
        }
    }
    return false
}

/**
 * The presenter may speak without being listed only when showKtvMode() is false; in KTV mode the
 * presenter also needs an entry in can_speak.
 */
fun Room.memberCanSpeak(memberId: String): Boolean {
    if (StringUtils.isEmptyString(memberId)) {
        return false
    }
    if (!this.showKtvMode() && memberId == this.presenter?.id) {
        return true
    }
    if (this.can_speak != null) {
        for (id in this.can_speak) {
            if (memberId == id) {
                return true
            }
        }
    }
    return false
}

/**
 * Modes are tested in order, and any mode not matched gets the plain AUDIO page type.
 */
fun Room.sceneType(): GiftPageType {
    return when {
        this.isCurrentMode(Room.Mode.VIDEO) -> GiftPageType.AUDIO_SEVEN
        this.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) -> GiftPageType.AUDIO_SEVEN_BLIND_DATE
        this.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) -> GiftPageType.AUDIO_BLIND_DATE
        else -> GiftPageType.AUDIO
    }
}

/**
 * Runs only while living_members is null or empty and current_blind_date exists, so a second call
 * after filling the map does nothing. For example, a member plus two vips gives keys "1", "2" and
 * "3".
 */
fun Room.transEvvaNixListToLivingMembers() {
    if ((this.living_members == null || this.living_members.isEmpty()) && this.current_blind_date != null) {
        if (this.living_members == null) {
            this.living_members = HashMap()
        }
        if (this.current_blind_date.member != null) {
            // If there is no main member, seat "1" stays empty, but the vips still start at "2".
            this.living_members.put("1", this.transLiveMemberToLivingMember(this.current_blind_date.member))
        }
        if (this.current_blind_date.vips != null && this.current_blind_date.vips.size > 0) {
            for (i in 0 until this.current_blind_date.vips.size) {
                this.living_members.put("${i + 2}", this.transLiveMemberToLivingMember(this.current_blind_date.vips.get(i)))
            }
        }
    }
}

/**
 * Wraps the converted V2Member in a new LivingMember; no other LivingMember field is set here.
 */
fun Room.transLiveMemberToLivingMember(liveMember: LiveMember): LivingMember {
    val livingMember = LivingMember()
    livingMember.member = this.transLiveMemberToV2Member(liveMember)
    return livingMember
}

/**
 * Copies fields one by one into a new V2Member; profession, marriage and salary go into a new
 * Detail, and V2Member fields not listed keep their defaults.
 */
fun Room.transLiveMemberToV2Member(liveMember: LiveMember): V2Member {
    val v2Member = V2Member()
    v2Member.id = liveMember.member_id
    v2Member.avatar_url = liveMember.avatar_url
    v2Member.sex = liveMember.sex
    v2Member.nickname = liveMember.nickname
    v2Member.location = liveMember.location
    v2Member.age = liveMember.age
    v2Member.height = liveMember.height
    v2Member.online = liveMember.online
    v2Member.relation = liveMember.relation
    val detail = Detail()
    detail.profession = liveMember.profession
    detail.marriage = liveMember.marriage
    detail.salary = liveMember.salary
    v2Member.detail = detail
    v2Member.is_free_chat = liveMember.is_free_chat
    v2Member.is_vip = liveMember.is_vip
    v2Member.vip = liveMember.vip
    v2Member.is_matchmaker = liveMember.is_matchmaker
    v2Member.rose_count = liveMember.rose_count
    v2Member.grade = liveMember.grade
    v2Member.live_name = liveMember.live_name
    return v2Member
}

/**
 * Audience members pull from the CDN only when the selected route is not "rts" and pull_url is not
 * empty; presenters and mic speakers never do. A null route is passed to selectRoute as it stands.
 */
fun Room.useCDNPull(memberId: String?, route: String? = null): Boolean {
    return "rts" != AgoraRouteSelector.selectRoute(route) && this.getAgoraRole(memberId) == SpeakerRole.AUDIENCE && !StringUtils.isEmptyString(this.pull_url)
}

/**
 * Besides the three shared modes, the literal modes "2", "1" and "0" get their own page ids.
 */
fun FindFriendRoomBean.getdotPage(): String {
    return when (this.mode) {
        Room.Mode.SEVEN_BLIND_DATE.value -> "room_7xq"
        Room.Mode.VIDEO.value -> "room_7jy"
        Room.Mode.HONEY_LOVE.value -> "room_7hl"
        "2" -> "语音专属直播间"
        "1" -> "room_3zs"
        "0" -> "room_3xq"
        else -> "room_7yy"
    }
}

/**
 * Reads roomMode instead of mode; the literal modes "110" to "113" map to their own labels.
 */
fun LiveRoom.getdotPage(): String {
    return when (this.roomMode) {
        Room.Mode.SEVEN_BLIND_DATE.value -> "room_7xq"
        Room.Mode.VIDEO.value -> "room_7jy"
        Room.Mode.HONEY_LOVE.value -> "room_7hl"
        "110" -> "视频PK单人直播间"
        "111" -> "语音PK单人直播间"
        "112" -> "多人语音厅"
        "113" -> "视频演播室"
        else -> "room_7yy"
    }
}
