/*
 * Derives labels, roles and membership from a MelveRenRoom's mode, owner member, live_members map
 * and can_speak list. Most checks compare mode with LiveModeConstants values, so one mode value
 * decides the title, the end page title, the gift room type and the role. Member lookups scan the
 * live_members values in map order, and none of these helpers change the room.
 */
@file:JvmName("MelveRenRoomKt")

package app.melveren

import app.InviteDialogGuard
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.me.bean.V2Member
import livemode.LiveModeConstants
import text.isNullOrBlankLiteral

/** 房间状态是否为处理中 */
val MelveRenRoom.isProcessing: Boolean
    get() = "processing" == status


/** 获取礼物房间类型：私奔房或普通相亲房 */
fun getRoomTypeName(room: MelveRenRoom?): String =
    when {
        // A null room gets the ordinary room type, and orEmpty turns a null enum value into an
        // empty string.
        room != null && room.isElopeRoom() -> GiftRoomType.LOVE_VIDEO_ELOPE_ROOM.value.orEmpty()
        else -> GiftRoomType.LOVE_VIDEO_ROOM.value.orEmpty()
    }

/** 返回第一个 id 与给定 id 不同的麦上成员 */
fun MelveRenRoom.findOtherLiveMember(id: String?): V2Member? {
    if (live_members.isNullOrEmpty() || StringUtils.isEmptyString(id)) {
        return null
    }
    // The check above guarantees that live_members is non-null here. A null entry's id also
    // differs from id, so a null entry ends the loop and null comes back as if there were no
    // match.
    for (liveMember in live_members!!.values) {
        if (liveMember?.id != id) {
            return liveMember
        }
    }
    return null
}

fun MelveRenRoom.getRoleName(): String {
    if (isElopeRoom()) {
        return "guest"
    }
    // The owner member gets presenter only when its id is non-empty and equals the current user's
    // id. An elope room is always guest, whoever asks.
    val member1 = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
    return if (member != null && !StringUtils.isEmptyString(member?.id) && member?.id == member1.id) {
        "presenter"
    } else {
        "guest"
    }
}

fun MelveRenRoom.getMicStatus(id: String?): String =
    when {
        // An empty id is checked first, so it never reaches canSpeak.
        StringUtils.isEmptyString(id) -> "不在麦"
        canSpeak(id) -> "开麦"
        else -> "闭麦"
    }


//<editor-fold defaultstate="collapsed" desc="[getRoomTitle] 聊天室标题">
fun getRoomTitle(room: MelveRenRoom?): String {
    // A null room or an unlisted mode falls to the video title. Modes "130" and "131" are matched
    // as literal strings.
    return when (room?.mode) {
        LiveModeConstants.VOICE_MODE -> "1v1语音直播间"
        LiveModeConstants.ELOPE_MODE -> "私奔房"
        "130" -> "缘选认证"
        "131" -> "缘选闪聊"
        else -> "1v1视频直播间"
    }
}

@JvmName("roomTitleOf")
fun MelveRenRoom?.getRoomTitle(): String = getRoomTitle(this)
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="[getLiveMemberIds]">
fun MelveRenRoom.getLiveMemberIds(): List<String> {
    val ids: MutableList<String> = mutableListOf()
    // Null members or ids become empty strings, so the list length equals the map size. For
    // example, ids [a, null] give ["a", ""], while getLiveMemberIdList below skips them and gives
    // ["a"].
    live_members?.values?.forEach {
        ids.add(it?.id ?: "")
    }
    return ids
}
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="[getLiveMemberIdList] 获取当前直播间成员id数组">

fun MelveRenRoom.getLiveMemberIdList(): List<String> {
    val memberIdList: MutableList<String> = mutableListOf()
    live_members?.values?.forEach {
        it?.id?.apply {
            memberIdList.add(this)
        }
    }
    return memberIdList
}
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="[findLiveMemberById]">
fun MelveRenRoom.findLiveMemberById(memberId: String?): V2Member? =
    if (!live_members.isNullOrEmpty() && !StringUtils.isEmptyString(memberId)) {
        var liveMember: V2Member?
        var has = false
        // find returns the first value whose id equals memberId. The two variables only track the
        // last value that was checked.
        live_members!!.values.find {
            liveMember = it
            has = liveMember?.id == memberId
            has
        }
    } else {
        null
    }
//</editor-fold>

fun MelveRenRoom.isVoiceRoom(): Boolean = mode == LiveModeConstants.VOICE_MODE

fun MelveRenRoom.isElopeRoom(): Boolean = mode == LiveModeConstants.ELOPE_MODE

fun MelveRenRoom.getSecondLiveMember(): V2Member? = live_members?.get("2")

fun MelveRenRoom.isMemberOfRoom(memberId: String?): Boolean {
    if (isNullOrBlankLiteral(memberId)) return false

    // Outside private rooms this is false for every id. Inside a private room, only the owner
    // member's id matches.
    return if (isPrivateRoom()) {
        memberId == member?.id
    } else {
        false
    }
}

fun MelveRenRoom.isPrivateRoom(): Boolean {
    return is_private
            || mode == LiveModeConstants.PRIVATE_VOICE_MODE
            || mode == LiveModeConstants.PRIVATE_VIDEO_MODE
}

/**
 * A null can_speak yields false.
 */
fun MelveRenRoom.canSpeak(mid: String?): Boolean = can_speak?.contains(mid) ?: false

fun MelveRenRoom.getMemberId(): String? = member?.id

fun MelveRenRoom.getEndPageTitle(): String = when (mode) {
    LiveModeConstants.VOICE_MODE -> "1v1语音结束页"
    LiveModeConstants.ELOPE_MODE -> "私奔房"
    else -> "1v1视频结束页"
}

fun MelveRenRoom.findLiveMemberByIdAlt(id: String?): V2Member? =
    live_members?.takeIf { it.isNotEmpty() && !StringUtils.isEmptyString(id) }?.values?.firstOrNull { it?.id == id }


fun MelveRenRoom.findLiveMemberByIdOrNull(id: String?): V2Member? =
    live_members?.takeIf { it.isNotEmpty() && !StringUtils.isEmptyString(id) }?.values?.firstOrNull { it?.id == id }
