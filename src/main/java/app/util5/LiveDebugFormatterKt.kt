/*
 * Turns the live-room models into one-line debug strings of key=value pairs between braces. Each
 * extension builds a StringBuffer inside a safe-call run and converts the result with toString.
 * Nested objects are rendered by calling the other formatters, so describeCustomMsg can expand a
 * room, video room, PK room and small team in one call. Maps are flattened into pairs and joined
 * as key=description, and lists are joined with commas.
 */
@file:JvmName("LiveDebugFormatterKt")

package app.util5

import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.audio.seven.bean.LivingMember
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.V2Member

// Each formatter returns "null" when its argument is null.
fun V2Member?.describeV2Member(): String =
    this?.run {
        // Nullable fields are joined with plus or string templates, so a missing value shows as
        // text rather than failing; for example, a null sex gives "sex=null".
        StringBuffer()
            .append("{")
            .append("id=" + id + "(" + member_id + "),")
            .append("nickname=" + nickname + ",")
            .append("sex=" + sex + ",")
            .append("age=$age")
            .append("}")
    }.toString()

/**
 * The id slot here pairs member_id with m_id; member_id 5 and m_id 9 give "id=5(9)".
 */
fun LiveMember?.describeLiveMember(): String =
    this?.run {
        StringBuffer()
            .append("{")
            .append("id=" + member_id + "(" + m_id + "),")
            .append("nickname=" + nickname + ",")
            .append("sex=" + sex + ",")
            .append("age=$age")
            .append("}")
    }.toString()

/**
 * The nested member goes through describeV2Member, so a living member with no member prints
 * "member=null".
 */
fun LivingMember?.describeLivingMember(): String =
    this?.run {
        StringBuffer()
            .append("{")
            .append("id=" + id + ",")
            .append("seat=" + seat + ",")
            .append("status=" + status + ",")
            .append("member=" + member.describeV2Member())
            .append("}")
    }.toString()

/**
 * living_members is turned into key/value pairs with toList and joined as key=description. For
 * example, an entry 1 to m gives "1={id=...}". A null map makes the safe calls yield null, which
 * prints as "living_members=null".
 */
fun Room?.describeRoom(): String =
    this?.run {
        StringBuffer()
            .append("{")
            .append("name=$name")
            .append("room_id=$room_id")
            .append("type=$roomMode")
            .append("mode=$mode")
            .append("status=$status")
            .append("presenter=" + presenter.describeV2Member() + "(online=$online_num)")
            .append("living_members=" + living_members?.toList()
                ?.joinToString(",") { "${it.first}=${it.second.describeLivingMember()}" })
            .append("}")
    }.toString()

/**
 * The presenter comes from member, and can_speak is joined with commas. live_members is flattened
 * the same way as in describeRoom, with each value rendered by describeV2Member.
 */
fun PkLiveRoom?.describePkLiveRoom(): String =
    this?.run {
        StringBuffer()
            .append("{")
            .append("room_id=" + room_id + ",")
            .append("live_id=" + live_id + ",")
            .append("channel_id=" + channel_id + ",")
            .append("chat_room_id=" + chat_room_id + ",")
            .append("permission=" + permission + ",")
            .append("mode=" + mode + ",")
            .append("status=" + status + ",")
            .append("presenter=" + member.describeV2Member() + ",")
            .append("can_speak=" + can_speak?.joinToString(",") + ",")
            .append("live_members=" + live_members?.toList()
                ?.joinToString(",") { "${it.first}=${it.second.describeV2Member()}" } + "")
            .append("rtc_list=" + rtc_list + ",")
            .append("}")
    }.toString()

/**
 * A null location prints "location=null" because of the safe call on city. lives uses
 * STLiveMemberDescriber as the transform, and joinToString's default separator is ", ".
 */
fun SyriVel?.describeSyriVel(): String =
    this?.run {
        StringBuffer()
            .append("{")
            .append("nickname=$nickname,")
            .append("small_team_id=$small_team_id,")
            .append("status=$status,")
            .append("manager_permissions=" + manager_permissions?.joinToString(",") + ",")
            .append("mode=" + mode + ",")
            .append("location=" + location?.city + ",")
            .append("channel_id=" + channel_id + ",")
            .append("can_speak=" + can_speak?.joinToString(",") + ",")
            .append("lives=" + lives?.joinToString(transform = STLiveMemberDescriber) + ",")
            .append("}")
    }.toString()

/**
 * The member is rendered through describeV2Member, so the whole V2Member block is embedded between
 * this object's braces.
 */
fun STLiveMember?.describeSTLiveMember(): String =
    this?.run {
        StringBuffer()
            .append("{")
            .append("id=$id,")
            .append("small_team_id=$small_team_id,")
            .append("status=$status,")
            .append("role=$role,")
            .append("is_singer=${is_singer},")
            .append("member=${member.describeV2Member()}")
            .append("}")
    }.toString()

/**
 * invite_male?.member and invite_female?.member are wrapped in parentheses so the nullable result
 * reaches describeLiveMember. With no invite, the field prints "null".
 */
fun VideoRoom?.describeVideoRoom(): String =
    this?.run {
        StringBuffer()
            .append("{")
            .append("name=$name,")
            .append("room_id=$room_id,")
            .append("type=$roomMode,")
            .append("mode=$mode,")
            .append("status=$status,")
            .append("presenter=${member.describeLiveMember()},")
            .append("male=${(invite_male?.member).describeLiveMember()},")
            .append("female=${(invite_female?.member).describeLiveMember()},")
            .append("female=${(invite_female?.member).describeLiveMember()},")
            .append("can_speak=" + can_speak?.joinToString(",") + ",")
            .append("audio_live_members=" + audio_live_members?.toList()
                ?.joinToString(",") { "${it.first}=${it.second.describeV2Member()}" })
            .append("}")
    }.toString()

/**
 * This is the widest formatter, and it nests the Room, VideoRoom, PkLiveRoom and SyriVel
 * formatters. Gift fields are read with safe calls, so an absent gift prints "gift=null" and
 * "gift={null,null}".
 */
fun CustomMsg?.describeCustomMsg(): String =
    this?.run {
        StringBuffer()
            .append("{")
            .append("type=" + msgType + ",")
            .append("count=" + count + ",")
            .append("msg_id=" + msg_id + ",")
            .append("member=" + member.describeV2Member() + ",")
            .append("target=" + target.describeV2Member() + ",")
            .append("content=" + count + ",")
            .append("gift=${gift?.gift_id},")
            .append("gift={${gift?.gift_id},${gift?.name}},")
            .append("room=" + room.describeRoom() + ",")
            .append("video_room=" + videoRoom.describeVideoRoom() + ",")
            .append("pk_dalsano_room=" + pk_room.describePkLiveRoom() + ",")
            .append("pk_invite=$pk_invite,")
            .append("pk_status=$pk,")
            .append("small_team=" + syriVel.describeSyriVel() + ",")
            .append("gift_type=" + gift_type + ",")
            .append("female=" + female.describeV2Member() + ",")
            .append("male=" + male.describeV2Member() + ",")
            .append("cupid=" + cupid.describeV2Member() + ",")
            .append("chat_id=" + chat_id + ",")
            .append("title=" + title + "")
            .append("}")
    }.toString()
