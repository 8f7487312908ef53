/*
 * Reads a PK live room's mode, seats and member lists to answer who sits where, who may speak, and
 * which labels, titles and gift types apply. Mode checks compare the room's mode string with the
 * constants here, so a null or unknown mode matches none of them and gets each function's default.
 * Seats are keyed by strings: the host is found through member, seat "2" holds the second video
 * member, and guests sit on the other keys. Each check on a member id returns false for a null or
 * empty id before it looks at any list.
 */
@file:JvmName("PkLiveRoomUtilsKt")

package app.pklive.room

import app.InviteDialogGuard
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.live.base.model.BaseLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.V2Member

/** 视频PK单人直播间 */
const val PK_VIDEO_MODE = "110"

/** 语音PK单人直播间 */
const val PK_AUDIO_MODE = "111"

/** 多人语音厅 */
const val PK_AUDIO_HALL_MODE = "112"

/** 视频演播室 */
const val PK_VIDEO_HALL_MODE = "113"

/** 严选直播间 */
const val PK_EVVANIX_MODE = "120"

/** The seat of the second video member; the small audio mic seats are "11" to "17". */
const val SEAT_TWO = "2"
/**
 * Together with AUDIO_SEAT_COUNT this gives the range 11 until 18; if "11" is taken and "12" is
 * locked, getNextEmptySeatId returns "13".
 */
const val FIRST_AUDIO_SEAT = 11
const val AUDIO_SEAT_COUNT = 7

fun PkLiveRoom.isAudioPkMode(): Boolean = mode == PK_AUDIO_MODE

fun PkLiveRoom.isAudioHallMode(): Boolean = mode == PK_AUDIO_HALL_MODE

fun PkLiveRoom.isVideoHallMode(): Boolean = mode == PK_VIDEO_HALL_MODE

fun PkLiveRoom.isEvvaNixMode(): Boolean = mode == PK_EVVANIX_MODE

fun PkLiveRoom.isSingleOrVideoHallMode(): Boolean = mode == PK_VIDEO_MODE || isVideoHallMode()

/** 主持人 id */
fun PkLiveRoom.getCurrentMemberId(): String? = member?.id

fun PkLiveRoom.getMemberIdOrEmpty(): String = member?.id ?: ""

/**
 * The empty-id guard matters: without it, a null id would equal a seat whose member or id is null.
 * The first match in the map's order wins and is returned together with its seat key.
 */
fun PkLiveRoom.findLiveMemberEntry(memberId: String?): Pair<String, V2Member>? {
    if (StringUtils.isEmptyString(memberId)) return null
    return live_members?.entries?.firstOrNull { it.value?.id == memberId }?.let { Pair(it.key, it.value) }
}

fun PkLiveRoom.findMember(memberId: String?): V2Member? = findLiveMemberEntry(memberId)?.second

fun PkLiveRoom.isLiveMember(memberId: String?): Boolean = findLiveMemberEntry(memberId) != null

/**
 * Looks only at the map passed in; the receiver room is not read.
 */
fun PkLiveRoom.isMemberInMap(members: Map<String, V2Member?>?, memberId: String?): Boolean =
    !StringUtils.isEmptyString(memberId) && members?.values?.any { it?.id == memberId } == true

/**
 * Null seats and null ids are skipped, and a missing map gives an empty list.
 */
fun PkLiveRoom.getLiveMemberIds(): List<String> = live_members?.values?.mapNotNull { it?.id } ?: emptyList()

fun PkLiveRoom.canUserSpeak(memberId: String?): Boolean =
    !StringUtils.isEmptyString(memberId) && can_speak?.contains(memberId) == true

fun PkLiveRoom.isSpeaker(memberId: String?): Boolean = canUserSpeak(memberId)

/**
 * Returns a new list, so adding or removing speakers in it leaves can_speak unchanged.
 */
fun PkLiveRoom.getSpeakerIds(): MutableList<String> = can_speak?.filterNotNull()?.toMutableList() ?: mutableListOf()

fun PkLiveRoom.isOwner(memberId: String?): Boolean =
    !StringUtils.isEmptyString(memberId) && owner_member?.id == memberId

fun PkLiveRoom.isAdminOfRoom(memberId: String?): Boolean =
    !StringUtils.isEmptyString(memberId) && manager_members?.any { it?.id == memberId } == true

/**
 * Reads the signed-in member on every call, so the result follows account changes.
 */
fun PkLiveRoom.isSelfMember(memberId: String?): Boolean =
    !StringUtils.isEmptyString(memberId) && memberId == ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).id

/** 2 号麦（连线的另一位主播或男嘉宾） */
fun PkLiveRoom.getSeatTwoMember(): V2Member? = live_members?.get(SEAT_TWO)

/**
 * The JvmName keeps this getter from taking the JVM name getSeatTwoMember, which the function
 * above already has in the same file class.
 */
val PkLiveRoom.seatTwoMember: V2Member?
    @JvmName("seatTwoMember") get() = getSeatTwoMember()

/**
 * A filled seat "2" is all it takes for a room to count as in PK, as isInPk shows.
 */
fun PkLiveRoom.hasHostOnMic(): Boolean = getSeatTwoMember() != null

fun PkLiveRoom.isHostOnMic(memberId: String?): Boolean =
    !StringUtils.isEmptyString(memberId) && getSeatTwoMember()?.id == memberId

fun PkLiveRoom.isInPk(): Boolean = hasHostOnMic()

/**
 * True only in the two hall modes; in a single PK room the same member gives false.
 */
fun PkLiveRoom.isSeatTwoUserInHall(memberId: String?): Boolean =
    (isAudioHallMode() || isVideoHallMode()) && isHostOnMic(memberId)

fun PkLiveRoom.isHostSeatMember(memberId: String?): Boolean =
    !StringUtils.isEmptyString(memberId) && member?.id == memberId

/** 小麦位上的嘉宾：除主持人和 2 号麦以外的麦上成员 */
fun PkLiveRoom.getGuestMemberMap(): Map<String, V2Member>? =
    live_members?.filter { it.key != SEAT_TWO && it.value?.id != member?.id }

/**
 * Example: with host A seated, B on "2" and C on "11", only C counts; A is left out by id and B by
 * seat key.
 */
fun PkLiveRoom.isGuestSeatMember(memberId: String?): Boolean =
    !StringUtils.isEmptyString(memberId) && getGuestMemberMap()?.values?.any { it?.id == memberId } == true

fun PkLiveRoom.isGuestOnMicSeat(memberId: String?): Boolean = isGuestSeatMember(memberId)

fun PkLiveRoom.isMicGuest(memberId: String?): Boolean = isGuestSeatMember(memberId)

fun PkLiveRoom.isMicSeatUser(memberId: String?): Boolean = isGuestSeatMember(memberId)

fun PkLiveRoom.isVideoShowing(memberId: String?): Boolean =
    !StringUtils.isEmptyString(memberId) && video_members?.any { it?.id == memberId } == true

/**
 * A null or empty seat key is never locked.
 */
fun PkLiveRoom.isSeatLocked(seat: String?): Boolean = !StringUtils.isEmptyString(seat) && lock?.contains(seat) == true

fun PkLiveRoom.getSeatLockedOrNot(seat: String?): Boolean = isSeatLocked(seat)

/** 第一个既没人也没锁的小麦位；没有时为 null */
fun PkLiveRoom.getNextEmptySeatId(): String? =
    (FIRST_AUDIO_SEAT until FIRST_AUDIO_SEAT + AUDIO_SEAT_COUNT)
        .map { it.toString() }
        .firstOrNull { live_members?.get(it) == null && !isSeatLocked(it) }

/** 单人直播间 1 个，厅 2 个 */
fun PkLiveRoom.getSeatCountForMode(): Int = if (isAudioHallMode() || isVideoHallMode()) 2 else 1

/**
 * A missing permission object counts as no permission, here and in the two checks below.
 */
fun PkLiveRoom.hasMicPermission(): Boolean = permission?.pk == true

fun PkLiveRoom.hasVideoMicPermission(): Boolean = permission?.video_mic == true

fun PkLiveRoom.hasHallPermission(): Boolean = permission?.hall == true

/**
 * The blessed bag entry shows in every mode but the audio hall (the top and bottom bars hide it
 * there), so the views beside it make room for it.
 */
fun PkLiveRoom.isBlessedBagEnabled(): Boolean = !isAudioHallMode()

/** 直播间标题 */
fun PkLiveRoom.getRoomTitle(): String = when (mode) {
    // Modes outside these four, such as PK_EVVANIX_MODE, get an empty title.
    PK_VIDEO_MODE -> "视频PK单人直播间"
    PK_AUDIO_MODE -> "语音PK单人直播间"
    PK_AUDIO_HALL_MODE -> "多人语音厅"
    PK_VIDEO_HALL_MODE -> "视频演播室"
    else -> ""
}

/** The room's page name, as the live pages know it (LivePageChecker); it goes into request headers, so it stays ASCII. */
fun PkLiveRoom.getPageNameForMode(): String = when (mode) {
    // Any other mode gives an empty name, and getEnterScene returns that same empty name.
    PK_VIDEO_MODE -> "page_pk_dalsano_video_room"
    PK_AUDIO_MODE -> "page_pk_dalsano_audio_room"
    PK_AUDIO_HALL_MODE -> "page_pk_dalsano_audio_hall_room"
    PK_VIDEO_HALL_MODE -> "page_pk_dalsano_video_hall_room"
    else -> ""
}

fun PkLiveRoom.getEnterScene(): String = getPageNameForMode()

/** 礼物房间类型 */
fun PkLiveRoom.getPkRoomStyle(): GiftRoomType = when {
    // Uses the same order as getPkRoomType and falls back to the video room type for a single
    // video room or any other mode.
    isAudioHallMode() -> GiftRoomType.PK_AUDIO_HALL
    isVideoHallMode() -> GiftRoomType.PK_VIDEO_HALL
    isAudioPkMode() -> GiftRoomType.PK_AUDIO_ROOM
    else -> GiftRoomType.PK_VIDEO_ROOM
}

fun PkLiveRoom.toGiftSceneType(): GiftRoomType = getPkRoomStyle()

/**
 * A null room gives null rather than a type value.
 */
fun PkLiveRoom?.sceneTypeRoom(): String? = this?.getPkRoomStyle()?.value

/**
 * A plain top-level function for callers that hold a room that may be null.
 */
fun getRoomTypeName(room: PkLiveRoom?): String? = room.sceneTypeRoom()

/** 当前用户在直播间里的身份 */
fun PkLiveRoom.getRoleLabel(): String =
    getMemberRole(ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).id)

/**
 * The host check comes first, so a host who also sits on a seat is "presenter", not "guest".
 */
fun PkLiveRoom.getMemberRole(memberId: String?): String = when {
    !StringUtils.isEmptyString(memberId) && member?.id == memberId -> "presenter"
    isLiveMember(memberId) -> "guest"
    else -> "audience"
}

/** 神策上报的成员身份 */
fun PkLiveRoom.getUserRoleLabel(memberId: String?): String = when {
    // An empty id gets its own label before the host check, because a null id would otherwise
    // equal a null host id.
    StringUtils.isEmptyString(memberId) -> "其他"
    memberId == member?.id -> "红娘"
    isLiveMember(memberId) -> "嘉宾"
    else -> "观众"
}

fun PkLiveRoom.getMemberRoleTag(memberId: String?): String = getUserRoleLabel(memberId)

/**
 * Speaking is judged only by can_speak; seating is not checked, so a seated member missing from
 * that list gets the closed label.
 */
fun PkLiveRoom.getMicStatusLabel(memberId: String?): String = when {
    StringUtils.isEmptyString(memberId) -> "不在麦"
    canUserSpeak(memberId) -> "开麦"
    else -> "闭麦"
}
