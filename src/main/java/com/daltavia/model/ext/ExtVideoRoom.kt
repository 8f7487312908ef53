/*
 * Extension functions on VideoRoom that find a member id among the room's seats and derive roles,
 * labels, ids and flags from what they find. The seats are the presenter `member`, the invited
 * male and female guests, and three maps: voice mic seats (`audio_live_members`), audience voice
 * mic and audience normal mic. Most lookups return null for an empty id and compare ids as
 * strings. The composite helpers (inVideoRoom, getAgoraRole, memberCanSpeak, the role labels)
 * chain these lookups in a fixed order, so the first match wins. Other helpers choose the guest
 * matching or opposite to the current user's sex via ExtCurrentMember.mine, or turn encrypted
 * member ids into int uids with AesUtil. Some lookups write state: inAudienceAudioMic and
 * getAudienceAudioMicMember set `mic_on`, and isInQueue sets `inQueueOtherName`.
 */
package com.daltavia.model.ext

import android.content.Context
import app.InviteDialogGuard.getAppContext
import com.daltavia.common.utils.AesUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveSampleMember
import com.daltavia.ui.live.video.bean.AudiencenSampleMember
import com.daltavia.ui.live.video.bean.AudiencenSampleMember.Companion.toSampleMember
import com.daltavia.ui.live.video.bean.VideoInvite
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomQueue
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import app.common3.MatchMode
import app.util5.AgoraRouteSelector
import app.rtc.SpeakerRole
import text.isNullOrBlankLiteral

/**
 * Checks the presenter, invited female, invited male, voice mic seats, audience voice mic and
 * audience normal mic, in that order, and returns on the first match. Invited guests get a fixed
 * gender (1 for the female slot, 0 for the male slot) instead of their own `sex`. Only a voice mic
 * match carries a seat, taken from the map key. An id that fails isNullOrBlankLiteral, or one
 * found nowhere, gives null.
 */
fun VideoRoom.footprintInfo(memberId: String?): FootprintInfo? {

    if (memberId.isNullOrBlankLiteral()) {
        return null
    }
    if (member.member_id == memberId) { // presenter
        return FootprintInfo(gender = member.sex, type = FootprintType.PRESENTER)
    }
    if (invite_female?.member?.member_id == memberId) { //female
        return FootprintInfo(gender = 1, type = FootprintType.INVITE_FEMALE)
    }
    if (invite_male?.member?.member_id == memberId) { //male
        return FootprintInfo(gender = 0, type = FootprintType.INVITE_MALE)
    }
    if (audio_live_members != null) { //audio_mic
        for (entry in audio_live_members!!) {
            if (entry.value?.id == memberId) {
                return FootprintInfo(gender = entry.value.sex, seat = entry.key, type = FootprintType.AUDIO_LIVE_MIC)
            }
        }
    }
    if (audience_audio_live_members != null) { //audience_audio_mic
        for (entry in audience_audio_live_members!!) {
            if (entry.value?.id == memberId) {
                return FootprintInfo(gender = entry.value.sex, type = FootprintType.AUDIENCE)
            }
        }
    }
    if (audience_normal_members != null) {// audience
        for (entry in audience_normal_members!!) {
            if (entry.value?.id == memberId) {
                return FootprintInfo(gender = entry.value.sex, type = FootprintType.AUDIENCE)
            }
        }
    }
    return null
}

/**
 * A current user with sex 0 gets `female`, falling back to the presenter; anyone else gets `male`,
 * falling back to the presenter. The chosen member's age is returned unchanged, and 0 is returned
 * only when no such member exists.
 */
fun VideoRoom.getAge(context: Context): Int {
    val target = if (ExtCurrentMember.mine(context).sex == 0) female ?: member else male ?: member
    return if (target != null) {
        StringUtils.isNull(target.age)
        target.age
    } else {
        0
    }
}

/**
 * 获取声网角色
 */
fun VideoRoom.getAgoraRole(memberId: String?) = when {
    // The presenter test runs before inVideoRoom, which also matches the presenter, so the
    // presenter gets PRESENT and not MIC_SPEAKER. MIC_SPEAKER then covers invited guests, voice
    // mic seats and audience voice mic members. Audience normal mic members get AUDIENCE.
    memberId != null && member != null && memberId == member.member_id -> SpeakerRole.PRESENT
    inVideoRoom(memberId) != null -> SpeakerRole.MIC_SPEAKER
    else -> SpeakerRole.AUDIENCE
}


/**
 * 获取全部麦上成员数据
 */
fun VideoRoom.getAllAudioMicMembers(): List<String> {
    // Collects voice mic member ids in map iteration order and skips null ids. The list is empty
    // when the map is null.
    val result = ArrayList<String>()
    audio_live_members?.forEach { (key, member) ->
        member.id?.let { result.add(it) }
    }
    return result
}

/**
 * Audience voice mic members come first, then audience normal mic members. Someone present in both
 * maps appears twice.
 */
fun VideoRoom.getAudienceAudioMembers(): ArrayList<PkLiveSampleMember> {
    val result = arrayListOf<PkLiveSampleMember>()
    audience_audio_live_members?.forEach {
        result.add(PkLiveSampleMember.fromV2Member(it.value))
    }
    audience_normal_members?.forEach {
        result.add(PkLiveSampleMember.fromV2Member(it.value))
    }
    return result
}

/**
 * 获取观众语音麦成员
 */
fun VideoRoom.getAudienceAudioMicMember(memberId: String?): AudiencenSampleMember? {
    // On a match, the stored entry's `mic_on` is set to 1 before conversion, so the room data is
    // changed as well.
    if (StringUtils.isEmpty(memberId)) {
        return null
    }
    if (audience_audio_live_members?.isNotEmpty() == true) {
        for (entry in audience_audio_live_members!!) {
            val key = entry.key
            val value = entry.value
            if (memberId == value.id) {
                value.mic_on = 1
                return value.toSampleMember()
            }
        }
    }
    return null
}

/**
 * 观众获取语音麦位置
 */
fun VideoRoom.getAudienceAudioMicSeat(memberId: String?): String? {
    // Audience members have no seat key of their own. A match in either audience map returns the
    // fixed string "50"; no match, or an empty id, returns null.
    if (StringUtils.isEmpty(memberId)) {
        return null
    }
    val audienceAudioLiveMembers = audience_audio_live_members?.let { members ->
        audience_audio_live_members!!.filterValues { it.id == memberId }.isNotEmpty()
    } ?: false
    val audienceNormalMembers = audience_normal_members?.let { members ->
        audience_normal_members!!.filterValues { it.id == memberId }.isNotEmpty()
    } ?: false
    return if (audienceAudioLiveMembers || audienceNormalMembers) "50" else null
}

/**
 * 获取观众普通麦成员
 */
fun VideoRoom.getAudienceNormalMicMember(memberId: String?): AudiencenSampleMember? {
    // Same scan as the audience voice mic lookup, but the entry's `mic_on` is left unchanged.
    if (StringUtils.isEmpty(memberId)) {
        return null
    }
    if (audience_normal_members?.isNotEmpty() == true) {
        for (entry in audience_normal_members!!) {
            val key = entry.key
            val value = entry.value
            if (memberId == value.id) {
                return value.toSampleMember()
            }
        }
    }
    return null
}


/**
 * 获取语音麦上的成员
 */
fun VideoRoom.getAudioMicMember(memberId: String?): V2Member? {
    // Returns the stored V2Member entry itself, not a converted copy.
    if (StringUtils.isEmpty(memberId)) {
        return null
    }
    if (audio_live_members?.isNotEmpty() == true) {
        for (entry in audio_live_members!!) {
            val key = entry.key
            val value = entry.value
            if (memberId == value.id) {
                return value
            }
        }
    }
    return null
}


/**
 * Returns the map key of the matching voice mic entry as its seat.
 */
fun VideoRoom.getAudioMicSeat(memberId: String?): String? {
    if (StringUtils.isEmpty(memberId)) {
        return null
    }
    if (audio_live_members?.isNotEmpty() == true) {
        for (entry in audio_live_members!!) {
            val key = entry.key
            val value = entry.value
            if (memberId == value.id) {
                return key
            }
        }
    }
    return null
}

/**
 * The invited female is chosen unless she is the caller; otherwise the presenter is chosen. For
 * example, when memberId equals the female guest's id, the presenter is returned. The invited male
 * is never chosen.
 */
fun VideoRoom.getDefaultGiftTarget(memberId: String?): LiveMember? {
    val current = member
    if (invite_female?.member != null && memberId != invite_female?.member?.member_id) {
        return invite_female?.member
    }
    return current
}

/**
 * 获取距离
 */
fun VideoRoom.getDistance(context: Context): String? = if (ExtCurrentMember.mine(context).sex == MatchMode.EXCLUSIVE_TYPE) {
    (female ?: male ?: member)?.distance
} else {
    (male ?: female ?: member)?.distance
}

/**
 * The female guest is tried first, then the male guest; each counts only with a non-empty
 * avatar_url and avatar_status 0 or 1. Otherwise the presenter's avatar_url is used, and "" when
 * there is no presenter.
 */
fun VideoRoom.getGuestOrCupidAvatar(): String? = female?.takeIf { !StringUtils.isEmpty(it.avatar_url) && (it.avatar_status == 0 || it.avatar_status == 1) }?.avatar_url
        ?: male?.takeIf { !StringUtils.isEmpty(it.avatar_url) && (it.avatar_status == 0 || it.avatar_status == 1) }?.avatar_url
        ?: if (member != null && !StringUtils.isNull(member)) member.avatar_url else ""

/**
 * 获取邀请的女嘉宾信息
 */
fun VideoRoom.getInviteFemale(memberId: String?): VideoInvite? {
    // Matches only the invited female's member_id. A null memberId can match only a member whose
    // member_id is also null.
    if (invite_female != null && invite_female!!.member != null
            && invite_female!!.member.member_id == memberId) {
        return invite_female
    }
    return null
}

/**
 * 获取邀请的男嘉宾信息
 */
fun VideoRoom.getInviteMale(memberId: String?): VideoInvite? {
    // Mirror of getInviteFemale for the invited male slot.
    if (invite_male != null && invite_male!!.member != null
            && invite_male!!.member.member_id == memberId) {
        return invite_male
    }
    return null
}

/**
 * 获取位置
 */
fun VideoRoom.getLocation(context: Context): String? {
    // Picks the member the same way as getAge. locationWithCity is preferred when non-empty, then
    // location; the result is "" when there is no such member.
    val target = if (ExtCurrentMember.mine(context).sex == 0) female ?: member else male ?: member
    return if (target != null) {
        if (!StringUtils.isEmpty(target.locationWithCity)) target.locationWithCity else target.location
    } else {
        ""
    }
}

/**
 * 获取红娘id信息
 */

fun VideoRoom.getMatchmakerId(): String? = if (member != null) member.member_id else ""

/**
 * EXCLUSIVE_TYPE maps to the invited male and SAME_CITY_TYPE to the invited female;
 * getMemberDifierentSex below does the reverse. Any other value gives null.
 */
fun VideoRoom.getMemberBySex(sex: Int): LiveMember? = when (sex) {
    MatchMode.EXCLUSIVE_TYPE -> invite_male?.member
    MatchMode.SAME_CITY_TYPE -> invite_female?.member
    else -> null
}

fun VideoRoom.getMemberDifierentSex(sex: Int): LiveMember? = when (sex) {
    MatchMode.EXCLUSIVE_TYPE -> invite_female?.member
    MatchMode.SAME_CITY_TYPE -> invite_male?.member
    else -> null
}

//获取麦位数量
fun VideoRoom.getMicCount() = when (audio_mic_flag) {
    // audio_mic_flag 1 gives 5 seats, 2 or 3 give 7, and anything else gives 0. getPageTitle and
    // getdotPage branch on exactly these counts.
    1 -> 5
    2, 3 -> 7
    else -> 0
}

/**
 * 房间角色
 */
fun VideoRoom.getMicRoleInVideoRoom(): String = run {
    // Checks presenter, invited guest, audience voice mic, then voice mic, in that order. Audience
    // normal mic members fall through to the last label. The audience voice mic check can set
    // `mic_on` on the entries it scans.
    val mine = ExtCurrentMember.mine(getAppContext())
    return when {
        member != null && !StringUtils.isEmpty(member.member_id) && member.member_id == mine.id -> "红娘"
        inVideoInvide(mine.id) != null -> "视频嘉宾"
        inAudienceAudioMic(mine.id) != null -> "观众麦"
        inAudioMic(mine.id) != null -> "语音嘉宾"
        else -> "观众"
    }
}

/**
 * 获取nickName
 */
fun VideoRoom.getNickName(uid: Int): String? = inVideoRoom(AesUtil.encryptUnsignedInt(uid, AesUtil.AesKeys.MEMBER))?.nickname

/**
 * 获取异性用户id
 */
fun VideoRoom.getOppositeGenderId(context: Context) = (if (ExtCurrentMember.mine(context).sex == 0) female else male)
    .let {
        // Prefers member_id and falls back to m_id when it is empty. There is no presenter
        // fallback, so the result is "" when the chosen guest slot is empty.
        if (it != null) {
            if (!StringUtils.isEmpty(it.member_id)) it.member_id else it.m_id
        } else {
            ""
        }
    }

/**
 * An invisible room is decided first. Next comes flag 3, which is caught by
 * hasAudienceAudioMicPermission, so the seven-mic title is reached only with flag 2. Example:
 * visible room, flag 2, getMicCount 7, seven-mic title; flag 0 gives 0 and the public title.
 */
fun VideoRoom.getPageTitle(): String {
    return run {
        if (unvisible) {
            if (isAudioEvvaNix()) "语音专属直播间" else "三方专属直播间"
        } else if (hasAudienceAudioMicPermission()) {
            "聚会房50麦直播间"
        } else {
            when (getMicCount()) {
                0 -> "三方公开直播间"
                5 -> "聚会房五麦直播间"
                7 -> "聚会房七麦直播间"
                else -> "三方公开直播间"
            }
        }
    }
}

/**
 * 获取付费男嘉宾
 */
fun VideoRoom.getPayInviteMale(): VideoInvite? = invite_male.takeIf { it?.pay_fee != VideoInvite.PayFee.FREE }

// 房间角色
fun VideoRoom.getRoleInVideoRoom(): String = run {
    // English role codes, checked in order presenter, guest, audience voice mic, audience normal
    // mic. Voice mic seat members (audio_live_members) are not checked here and get "audience".
    val mine = ExtCurrentMember.mine(getAppContext())
    return when {
        member != null && !StringUtils.isEmpty(member.member_id) && member.member_id == mine.id -> "presenter"
        inVideoInvide(mine.id) != null -> "guest"
        inAudienceAudioMic(mine.id) != null -> "audience_mic_on"
        inAudienceNormalMic(mine.id) != null -> "audience_mic_off"
        else -> "audience"
    }
}

//获取同性用户id
fun VideoRoom.getSameGenderId(context: Context) = (if (ExtCurrentMember.mine(context).sex == 0) male else female)
    .let {
        // Mirror of getOppositeGenderId: `male` for a current user with sex 0, otherwise `female`.
        if (it != null) {
            if (!StringUtils.isEmpty(it.member_id)) it.member_id else it.m_id
        } else {
            ""
        }
    }

/**
 * 麦上成员是否禁麦
 */
fun VideoRoom.getSensorMicState(memberId: String?) = if (StringUtils.isEmpty(memberId)) "不在麦" else if (memberCanSpeak(memberId)) "开麦" else "闭麦"

fun VideoRoom.getSensorsGuestList(member: CurrentMember?) = mutableListOf<String>().apply {
    // When the given member is an invited guest, only the other guest is listed: a male caller
    // gets the female guest's id, anyone else the male guest's id. Otherwise both ids are listed,
    // male first. A null member takes the second branch.
    if (inVideoInvide(member?.id) != null) {
        if (member != null && member.isMale) {
            invite_female?.member?.member_id?.let {
                add(it)
            }
        } else {
            invite_male?.member?.member_id?.let {
                add(it)
            }
        }
    } else {
        invite_male?.member?.member_id?.let {
            add(it)
        }
        invite_female?.member?.member_id?.let {
            add(it)
        }
    }
}


/**
 * The presenter is matched through `presenterId`, not `member.member_id` as in most other helpers
 * here.
 */
fun VideoRoom.getSensorsRole(memberId: String?) = if (StringUtils.isEmpty(memberId)) "其他" else when {
    memberId == presenterId -> "红娘"
    inVideoInvide(memberId) != null -> "嘉宾"
    else -> "观众"
}

/**
 * The title index follows who is on stage. A female with a usable avatar gives index 0; a male
 * with one gives index 1 if present; a presenter gives index 2 if present. Each `return` leaves
 * the whole function. Example: two titles, no usable guest avatars, presenter present; size is not
 * above 2, so the default string is returned.
 */
fun VideoRoom.getShareFriendsDesc(configuration: ConfigurationModel?): String {
    return run {
        configuration?.configurationAdded?.live_share_title?.let {
            if (it.isNotEmpty()) {
                val femaleMember = female
                if (femaleMember != null && !StringUtils.isEmpty(femaleMember.avatar_url)
                        && (femaleMember.avatar_status == 0 || femaleMember.avatar_status == 1)) {
                    return it[0]
                }
                val maleMember = male
                if (maleMember != null && !StringUtils.isEmpty(maleMember.avatar_url)
                        && (maleMember.avatar_status == 0 || maleMember.avatar_status == 1)) {
                    if (it.size > 1) {
                        return it[1]
                    }
                }
                if (member != null && !StringUtils.isNull(member)) {
                    if (it.size > 2) {
                        return it[2]
                    }
                }
            }
        }
        "我在伊对视频房间里等你！"
    }
}

/**
 * Fixed slots: 0 holds the presenter, 1 the invited male, 2 the invited female. An empty seat
 * leaves its slot at 0, so positions never shift.
 */
fun VideoRoom.getSortedStageUids(): IntArray = IntArray(3).let { uids ->
    member?.let { uids[0] = AesUtil.decryptToInt(it.member_id, AesUtil.AesKeys.MEMBER) }
    invite_male?.member?.let { uids[1] = AesUtil.decryptToInt(it.member_id, AesUtil.AesKeys.MEMBER) }
    invite_female?.member?.let { uids[2] = AesUtil.decryptToInt(it.member_id, AesUtil.AesKeys.MEMBER) }
    uids
}

/**
 * Same result as getOppositeGenderId.
 */
fun VideoRoom.getSourceId(context: Context) = (if (ExtCurrentMember.mine(context).sex == 0) female else male)
    .let {
        if (it != null) {
            if (!StringUtils.isEmpty(it.member_id)) it.member_id else it.m_id
        } else {
            ""
        }
    }

/**
 * Like getSourceId, but an empty guest slot falls back to the presenter, so "" appears only when
 * there is no presenter either.
 */
fun VideoRoom.getSourceIdWithMatchMaker(context: Context): String? {
    return (if (ExtCurrentMember.mine(context).sex == 0) female ?: member else male ?: member)
            .let {
                if (it != null) {
                    if (!StringUtils.isEmpty(it.member_id)) it.member_id else it.m_id
                } else {
                    ""
                }
            }
}

/**
 * Decrypts the chosen member_id to an int and formats it as a string. An empty member_id gives ""
 * without trying m_id.
 */
fun VideoRoom.getSourceUid(context: Context): String {
    val target = (if (ExtCurrentMember.mine(context).sex == 0) female ?: member else male ?: member)
    return if (target != null && !StringUtils.isEmpty(target.member_id)) {
        "${AesUtil.decryptToInt(target.member_id, AesUtil.AesKeys.MEMBER)}"
    } else {
        ""
    }
}

/**
 * Returns null when can_speak is null. Otherwise it keeps, in can_speak order, the ids that
 * inVideoRoom finds; that lookup can set `mic_on` on audience voice mic entries.
 */
fun VideoRoom.getStageAllCanSpeak(): List<String>? {
    return can_speak?.let {
        mutableListOf<String>().apply {
            it.forEach { id ->
                if (inVideoRoom(id) != null) {
                    add(id)
                }
            }
        }
    }
}

/**
 * 获取舞台所有成员 memberId
 */
fun VideoRoom.getStageAllMemberIds() = mutableListOf<String>().apply {
    // Order is presenter, invited male, invited female; empty ids are skipped.
    member?.member_id?.takeIf { !StringUtils.isEmpty(it) }?.let { add(it) }
    invite_male?.member?.member_id?.takeIf { StringUtils.isEmpty(it).not() }?.let { add(it) }
    invite_female?.member?.member_id?.takeIf { StringUtils.isEmpty(it).not() }?.let { add(it) }
}

/**
 * 获取舞台所有成员 uid
 */
fun VideoRoom.getStageAllUids(): IntArray = mutableListOf<String>().also { list ->
    list.addAll(getStageAllMemberIds())
    // Voice mic and audience voice mic ids follow the stage ids, with duplicates kept. Each id is
    // then decrypted with the MEMBER key.
    audio_live_members?.forEach { (key, member) ->
        member.id?.takeIf { !StringUtils.isEmpty(it) }?.let { list.add(it) }
    }
    audience_audio_live_members?.forEach { (key, member) ->
        if (!StringUtils.isEmpty(member.id)) {
            member.id?.let { list.add(it) }
        }
    }
}.let { list ->
    IntArray(list.size) { index ->
        AesUtil.decryptToInt(list[index], AesUtil.AesKeys.MEMBER)
    }
}

/**
 * Same branching as getPageTitle, but some branches return short page codes instead of titles.
 */
fun VideoRoom.getdotPage(): String {
    return run {
        if (unvisible) {
            if (isAudioEvvaNix()) "语音专属直播间" else "room_3zs"
        } else if (hasAudienceAudioMicPermission()) {
            "聚会房50麦直播间"
        } else {
            when (getMicCount()) {
                0 -> "room_3xq"
                5 -> "聚会房五麦直播间"
                7 -> "聚会房七麦直播间"
                else -> "room_3xq"
            }
        }
    }
}

/**
 * Only flag 3 grants this, and every permission check here is false when the room is unvisible.
 */
fun VideoRoom.hasAudienceAudioMicPermission(): Boolean {
    return (audio_mic_flag == 3) && !unvisible
}

/**
 * Any of flags 1, 2 or 3.
 */
fun VideoRoom.hasAudioMicPermission(): Boolean {
    return (audio_mic_flag == 1 || audio_mic_flag == 2 || audio_mic_flag == 3) && !unvisible
}

/**
 * Flags 1 and 2 only, so flag 3 rooms are excluded.
 */
fun VideoRoom.hasAudioVideoMicPermission(): Boolean {
    return (audio_mic_flag == 1 || audio_mic_flag == 2) && !unvisible
}

/**
 * 是否在观众音频麦上
 */
fun VideoRoom.inAudienceAudioMic(memberId: String?): LiveMember? {
    if (StringUtils.isEmpty(memberId)) {
        return null
    }
    if (audience_audio_live_members?.isNotEmpty() == true) {
        for (entry in audience_audio_live_members!!) {
            val key = entry.key
            val value = entry.value
            // `mic_on` is set before the id comparison, so every entry scanned up to and including
            // the match, or all entries when none match, is left with `mic_on` 1.
            value.mic_on = 1
            if (memberId == value.id) {
                return value.toLiveMember()
            }
        }
    }
    return null
}

/**
 * 是否在观众普通麦上
 */
fun VideoRoom.inAudienceNormalMic(memberId: String?): LiveMember? {
    // Read-only scan of the audience normal mic map.
    if (StringUtils.isEmpty(memberId)) {
        return null
    }
    if (audience_normal_members?.isNotEmpty() == true) {
        for (entry in audience_normal_members!!) {
            val key = entry.key
            val value = entry.value
            if (memberId == value.id) {
                return value.toLiveMember()
            }
        }
    }
    return null
}

/**
 * 是否是麦上用户
 */
fun VideoRoom.inAudioMic(memberId: String?, hasAudienceMic: Boolean = true): LiveMember? {
    if (StringUtils.isEmpty(memberId)) {
        return null
    }
    if (audio_live_members?.isNotEmpty() == true) {
        for (entry in audio_live_members!!) {
            val key = entry.key
            val value = entry.value
            if (memberId == value.id) {
                return value.toLiveMember()
            }
        }
    }
    // With the default `hasAudienceMic = true`, a miss on the voice mic seats falls back to the
    // audience voice mic map.
    return if (hasAudienceMic) {
        inAudienceAudioMic(memberId)
    } else {
        null
    }
}

/**
 * 男女嘉宾
 */
fun VideoRoom.inVideoInvide(memberId: String?): LiveMember? {
    // The male slot is checked before the female slot. The result is null when both slots are
    // empty or the id is empty.
    if (StringUtils.isEmpty(memberId) || (invite_male == null && invite_female == null)) {
        return null
    }
    if (invite_male != null) {
        if (memberId == invite_male?.member?.member_id) {
            return invite_male?.member
        }
    }
    if (invite_female != null) {
        if (memberId == invite_female?.member?.member_id) {
            return invite_female?.member
        }
    }
    return null
}

/**
 * 是否是房内成员
 */
fun VideoRoom.inVideoRoom(memberId: String?) = when {
    // Order is presenter, invited guest, voice mic, audience voice mic. Audience normal mic
    // members are not room members here and give null.
    StringUtils.isEmpty(memberId) -> null
    member != null && memberId == member.member_id -> member
    inVideoInvide(memberId) != null -> inVideoInvide(memberId)
    else -> inAudioMic(memberId)
}

/**
 * 是否是红娘
 */
fun VideoRoom.isCupid(memberId: String?): Boolean {
    // An empty id is never the presenter, even when the presenter's member_id is also empty.
    return member != null && !StringUtils.isEmpty(memberId) && memberId == member.member_id
}

fun VideoRoom.isHoldHandMatchmaker(): Boolean = matchmaker_type == 2

/**
 * A null context or empty queue gives false. A current user with sex 0 is looked for in each
 * entry's male slot, anyone else in its female slot. On the first match the partner's nickname is
 * stored in `inQueueOtherName`, which is left unchanged when nothing matches.
 */
fun VideoRoom.isInQueue(context: Context?): Boolean {
    context ?: return false

    val currentMember = ExtCurrentMember.mine(context)

    if (queues.isNullOrEmpty()) {
        return false
    }

    for (i in queues.indices) {
        if (currentMember.sex == 0) {
            if (currentMember.id == queues[i].male?.member_id) {
                inQueueOtherName = queues[i].female?.nickname
                return true
            }
        } else {
            if (currentMember.id == queues[i].female?.member_id) {
                inQueueOtherName = queues[i].male?.nickname
                return true
            }
        }
    }
    return false
}

/**
 * 是否是麦上用户
 */
fun VideoRoom.isMic(memberId: String?): Boolean {
    // Covers the presenter, both guests, voice mic seats and audience voice mic. Audience normal
    // mic members count as not on mic.
    return if (StringUtils.isEmpty(memberId)) {
        false
    } else {
        if (memberId == member.member_id) {
            true
        } else if (memberId == invite_female?.member?.member_id) {
            true
        } else if (memberId == invite_male?.member?.member_id) {
            true
        } else {
            if (audio_live_members != null) {
                for (entry in audio_live_members!!) {
                    if (entry.value?.id == memberId) {
                        return true
                    }
                }
            }
            if (audience_audio_live_members != null) {
                for (entry in audience_audio_live_members!!) {
                    if (entry.value?.id == memberId) {
                        return true
                    }
                }
            }
            false
        }
    }
}

/**
 * True for flags 2 and 3, or any larger value.
 */
fun VideoRoom.isPartyRoom(): Boolean = audio_mic_flag > 1

fun VideoRoom.isMakeFriendLive(): Boolean = mode == 100

/**
 * Invisible rooms that are not audio rooms.
 */
fun VideoRoom.isPrivateVideo(): Boolean = unvisible && !isAudioEvvaNix()

fun VideoRoom.isValidConversation(): Boolean {
    // Both a null id and the string "0" count as no conversation.
    return conversation_id != null && "0" != conversation_id
}

fun VideoRoom.isWhileListMatchmaker(): Boolean = matchmaker_type == 1

/**
 * 成员是否可以说话
 */
fun VideoRoom.memberCanSpeak(memberId: String?): Boolean {
    // There are three ways to true: a room member listed in can_speak; a voice mic entry with
    // `mic_on` 1; any audience voice mic entry, whatever its `mic_on`. Example: a voice mic member
    // with `mic_on` 0 who is absent from can_speak returns false.
    if (inVideoRoom(memberId) != null) {
        if (can_speak != null) {
            for (speakerId in can_speak!!) {
                if (speakerId != null && speakerId == memberId) {
                    return true
                }
            }
        }
    }
    if (audio_live_members?.isNotEmpty() == true) {
        for (entry in audio_live_members!!) {
            val key = entry.key
            val value = entry.value
            if (!StringUtils.isEmpty(memberId)) {
                if (memberId == value.id && value.mic_on == 1) {
                    return true
                }
            }
        }
    }
    if (audience_audio_live_members?.isNotEmpty() == true) {
        for (entry in audience_audio_live_members!!) {
            val key = entry.key
            val value = entry.value
            if (!StringUtils.isEmpty(memberId)) {
                if (memberId == value.id) {
                    return true
                }
            }
        }
    }
    return false
}

/**
 * 房内成员是否在可说话列表中
 */
fun VideoRoom.memberVideoCanSpeak(memberId: String?): Boolean {
    // Only the can_speak route of memberCanSpeak; mic seat state is ignored.
    if (inVideoRoom(memberId) != null) {
        if (this.can_speak != null) {
            for (speakerId in can_speak!!) {
                if (speakerId != null && speakerId == memberId) {
                    return true
                }
            }
        }
    }
    return false
}

fun VideoRoom.showApplyToPrivate(): Boolean = is_see_to_private_flag == 1

/**
 * True only when exactly one of female or male is on stage and the queue's slot for that sex has
 * the same member_id. With both or neither on stage, the result is false.
 */
fun VideoRoom.theOtherInStage(queue: VideoRoomQueue?): Boolean {
    var result = false
    if (female == null && male != null) {
        if (queue?.male?.member_id == male?.member_id) {
            result = true
        }
    }
    if (female != null && male == null) {
        if (queue?.female?.member_id == female?.member_id) {
            result = true
        }
    }
    return result
}

/**
 * A CDN pull is used only when the room lacks the audience mic permission, the selected route is
 * not "rts", the member's role is AUDIENCE, and a pull URL exists. inMixPullUrl is used when
 * non-empty, otherwise rtc_server's pull_url. Example: the presenter always gets false.
 */
fun VideoRoom.useCDNPull(memberId: String?, selectedEngine: String? = null, inMixPullUrl: String? = null): Boolean {
    val rtcGuestEngine = AgoraRouteSelector.selectRoute(selectedEngine)
    val useCDNFirst = hasAudienceAudioMicPermission() || rtcGuestEngine == "rts"
    return when {
        useCDNFirst -> false
        getAgoraRole(memberId) != SpeakerRole.AUDIENCE -> false
        else -> {
            val cdnPullUrl = inMixPullUrl.takeIf { !it.isNullOrEmpty() } ?: rtc_server?.pull_url
            !StringUtils.isEmpty(cdnPullUrl)
        }
    }
}
