/*
 * Holds the state of the live room on screen: the room object, its RTC server map, a KTV program
 * and a key built from the room's speaker ids. refreshVideoRoom takes each room object the server
 * sends, fills its missing fields from the previous room, and calls switchRoom before it replaces
 * currentRoom. Because of that order, a change of speaker set first reports leaving the old room
 * and then reports entering the new one. reportRoomSensors starts a timed event on entry. On leave
 * it reads the counted duration and sends a "watch_live" or "group_chat" analytics event.
 * setVideoRoomWithSame is a stricter entry point that checks the room id.
 */
package app.live.room

import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.pklive.room.getLiveMemberIds
import app.pklive.room.getMemberRoleTag
import app.pklive.room.getMicStatusLabel
import app.pklive.room.getRoomTitle
import app.pklive.room.getSpeakerIds
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.util5.logForced
import app.util5.logWarning

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.bean.member.RtcServerBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member

import java.util.ArrayList

class VideoRoomManager {


    private val tag = VideoRoomManager::class.java.simpleName

    /**
     * The JvmName annotations rename the generated getter and setter so they do not clash on the
     * JVM with the explicit getKtvProgram and setKtvProgram functions below.
     */
    @get:JvmName("ktvProgramValue")
    @set:JvmName("ktvProgramAssign")
    var ktvProgram: VideoKtvProgram? = null
    /**
     * The getter is renamed to avoid a clash with getCurrentRoom(). The setter is private, so only
     * refreshVideoRoom replaces the room.
     */
    @get:JvmName("currentRoomValue")
    var currentRoom: PkLiveRoom? = null
        private set
    /**
     * Replaced only when a refreshed room brings a non-empty rtc_list, so the last non-empty map
     * survives refreshes that lack one.
     */
    private var rtcList: Map<String, RtcServerBean>? = null
    /**
     * Text form of the speaker ids of the last reported room. A null room yields the text "null",
     * because toString is called on the null safe-call result.
     */
    private var roomKey: String = ""

    /**
     * Read once when the manager is built and used later only for the viewer's role tag in
     * analytics.
     */
    private val currentMember: CurrentMember? = ExtCurrentMember.mine(InviteDialogGuard.appContext)


    /**
     * Reports nothing when the speaker-id key is unchanged. The key ignores room_id, so a change
     * of speakers inside the same room still produces a leave event and an enter event.
     */
    fun switchRoom(newRoom: PkLiveRoom?) {
        val key = newRoom?.getSpeakerIds().toString()
        if (roomKey != key) {
            reportRoomSensors(currentRoom, false)
            roomKey = key
            reportRoomSensors(newRoom, true)
        }
    }

    fun getKtvProgram(): VideoKtvProgram? {
        return ktvProgram
    }


    fun getRtcList(): Map<String, RtcServerBean>? {
        return rtcList
    }

    fun getCurrentRoom(): PkLiveRoom? {
        return currentRoom
    }

    /**
     * A null body is ignored. When there is a previous room, fields the new payload lacks are
     * copied from it before the new object becomes currentRoom.
     */
    fun refreshVideoRoom(body: PkLiveRoom?) {
        body?.let { newRoom ->
            logForced(tag, "refreshVideoRoom-----------before=$newRoom")
            currentRoom?.let { oldRoom ->
                //服务器下发的房间id要和当前的房间id一致
                val oldId: String? = oldRoom.room_id
                val newId: String? = newRoom.room_id
                // A previous room with a null id accepts any new id. A mismatch returns before
                // rtcList, switchRoom or currentRoom are touched, so the update is dropped
                // entirely.
                if (oldId != null) {
                    if (oldId != newId) {
                        return
                    }
                }

                // For recom_id, session_id and expId, a non-empty old value overwrites the new one
                // even when the new payload carries its own value.
                if (!StringUtils.isEmptyString(oldRoom.recom_id)) {
                    newRoom.recom_id = oldRoom.recom_id
                }
                if (!StringUtils.isEmptyString(oldRoom.session_id)) {
                    newRoom.session_id = oldRoom.session_id
                }
                if (!StringUtils.isEmptyString(oldRoom.expId)) {
                    newRoom.expId = oldRoom.expId
                }
                // The whole rtc_server object is carried over only when the new room has none at
                // all.
                if (newRoom.rtc_server == null) {
                    oldRoom.rtc_server?.let { rtcServer ->
                        newRoom.rtc_server = rtcServer
                    }
                }
                // Once show_top_btn is true it stays true: a false in the new payload takes the
                // old value.
                if (!newRoom.show_top_btn) {
                    newRoom.show_top_btn = oldRoom.show_top_btn
                }
                // If the new room still has no rtc_server, the safe-call assignment does nothing
                // and the token is not carried over.
                if (StringUtils.isEmptyString(newRoom.rtc_server?.access_token)) {
                    if (!StringUtils.isEmptyString(oldRoom.rtc_server?.access_token)) {
                        newRoom.rtc_server?.access_token = oldRoom.rtc_server?.access_token
                    }
                }
                if (StringUtils.isEmptyString(newRoom.owner_member?.id)) {
                    oldRoom.owner_member?.let {
                        newRoom.owner_member = it
                    }
                }
                // The old list is kept only when the new one is null or empty and the old one has
                // entries.
                if (!oldRoom.video_members.isNullOrEmpty() && newRoom.video_members.isNullOrEmpty()) {
                    newRoom.video_members = oldRoom.video_members
                }
                // manager_members always comes from the old room, replacing whatever the new
                // payload held.
                newRoom.manager_members = oldRoom.manager_members
            }
            newRoom.rtc_list?.takeIf { it.isNotEmpty() }?.let { rtcList = it }

            // Must run while currentRoom still holds the old room, so the leave report describes
            // the room being left.
            switchRoom(body)
            currentRoom = body
        }
    }

    /**
     * Reports only for a non-null room that has a member, or one in audio hall mode with an owner.
     * The enter event and the leave event are both keyed by the room title.
     */
    fun reportRoomSensors(room: PkLiveRoom?, start: Boolean) {
        if ((room?.member != null ||
            room?.run { isAudioHallMode() && owner_member != null } == true) && room != null
        ) {
            if (start) {
                SensorsTracker.instance.trackEvent(room.getRoomTitle())
            } else {
                SensorsTracker.instance.let {
                    // The event count for the title is used as the stay duration. Nothing is sent
                    // unless it exceeds 700; for example, 650 sends no event and 701 does.
                    val stayDuration = it.getEventCount(room.getRoomTitle())
                    if (stayDuration > 700) {
                        // Audio PK rooms send "group_chat" with team fields. All other rooms send
                        // "watch_live" with guest and mic details.
                        if (!room.isAudioPkMode()) {
                            SensorsModel.build().room_type(room.getRoomTitle())
                                .title(room.getRoomTitle())
                                .room_ID(room.room_id)
                                .hongniang_ID(room.member?.id)
                                .guest_list(room.getLiveMemberIds())
                                .user_role_in_room(room.getMemberRoleTag(currentMember?.id))
                                .presenter_mic(room.getMicStatusLabel(room.member?.id))
                                .male_mic(room.getMicStatusLabel(room.live_members?.get("2")?.id ?: ""))
                                .female_mic(room.getMicStatusLabel(room.live_members?.get("2")?.id ?: ""))
                                .number_online(room.live_members?.size ?: 1)
                                .watch_live_recomid_id(if (StringUtils.isEmptyString(room.recom_id)) "" else room.recom_id)
                                .exp_id(if (StringUtils.isEmptyString(room.expId)) "" else room.expId)
                                .stay_duration(stayDuration)
                                .apply {
                                    it.trackSensorsEvent("watch_live", this)
                                }
                        } else {
                            SensorsModel.build().group_sub_type(room.getRoomTitle())
                                .small_team_ID(room.room_id)
                                .recom_id(room.recom_id)
                                .title(room.getRoomTitle())
                                .small_team_seat_status(room.getMemberRoleTag(currentMember?.id))
                                .groupchat_user_role_in_room(room.getMemberRoleTag(currentMember?.id))
                                .group_chat_duration(stayDuration)
                                .apply {
                                    it.trackSensorsEvent("group_chat", this)
                                }
                        }
                    }
                }
            }
        }
    }

    fun setKtvProgram(program: VideoKtvProgram?) {
        ktvProgram = program
    }


    /**
     * Puts the members into live_members under the keys "1", "2", … in list order. For example,
     * three members fill keys "1" to "3". Entries with higher keys are left in place. This does
     * nothing when there is no current room.
     */
    fun setVideoMembers(members: ArrayList<V2Member>?) {
        members?.forEachIndexed { index, v2Member ->
            currentRoom?.live_members?.put((index + 1).toString(), v2Member)
        }
        currentRoom?.video_members = members
    }

    /**
     * Stricter than refreshVideoRoom. When both rooms exist, an old null id against a new id "5"
     * counts as different and returns here. source is used only in the log line.
     */
    fun setVideoRoomWithSame(room: PkLiveRoom?, source: String = "") {
        currentRoom?.let { oldRoom ->
            if (room != null && oldRoom.room_id != room.room_id) {
                logWarning(tag, "setVideoRoomWithSame ----------------------- return")
                return
            }
        }
        logForced(tag, "setVideoRoomWithSame  source = $source")
        refreshVideoRoom(room)
    }
}
