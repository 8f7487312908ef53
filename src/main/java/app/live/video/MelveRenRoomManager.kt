/*
 * Holds the current video room and the last gift response, and merges each incoming room snapshot
 * into the held one. setVideoRoom ignores a snapshot from a different room id while a room is
 * held. refreshVideoRoom copies the recommendation id, experiment id, rtc server and access token
 * into the new snapshot when it lacks them. Before the new snapshot is stored, switchRoom builds a
 * key from its live member id list. When that key changes, it reports a stay for the old room and
 * a join for the new one to SensorsTracker.
 */
package app.live.video

import app.analytics2.SensorsTracker
import app.melveren.getLiveMemberIdList
import app.melveren.getLiveMemberIds
import app.melveren.getMicStatus
import app.melveren.getRoleName
import app.melveren.getRoomTitle
import app.util5.logWarning
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.live.love_video.bean.MelveRenRoom

class MelveRenRoomManager {

    /**
     * The JVM accessor names are changed so they do not clash with the explicit getVideoRoom and
     * setVideoRoom functions declared below.
     */
    @get:JvmName("currentVideoRoom")
    @set:JvmName("assignVideoRoom")
    var videoRoom: MelveRenRoom? = null
    /**
     * The accessor names are changed here for the same reason. The setter is private, so outside
     * code must go through setGiftResponse.
     */
    @get:JvmName("currentGiftResponse")
    @set:JvmName("assignGiftResponse")
    var giftResponse: GiftResponse? = null
        private set
    /**
     * Holds the string form of the last room's live member id list and starts empty. A null room
     * gives the key "null", so switching to or from null also counts as a change.
     */
    private var roomKey: String = ""

    private val TAG = MelveRenRoomManager::class.java.simpleName

    /**
     * A null argument goes on to refreshVideoRoom, which ignores it, so the held room is never
     * cleared through this path.
     */
    fun setVideoRoom(melveRenRoom: MelveRenRoom?) {
        if (videoRoom != null && melveRenRoom != null) {
            if (videoRoom?.room_id != melveRenRoom.room_id) {
                logWarning(
                    TAG,
                    "setVideoRoomWithSame ----------------------- return"
                )
                return
            }
        }
        refreshVideoRoom(melveRenRoom)
    }

    fun setGiftResponse(giftResponse: GiftResponse) {
        this.giftResponse = giftResponse
    }

    fun getGiftResponse(): GiftResponse? {
        return giftResponse
    }

    fun getVideoRoom(): MelveRenRoom? {
        return videoRoom
    }

    fun refreshVideoRoom(videoRoomNew: MelveRenRoom?) {
        // This local shadows the property; the merged snapshot is stored through this.videoRoom.
        var videoRoom: MelveRenRoom? = null

        if (videoRoomNew != null) {
            logWarning(TAG, "refreshVideoRoom-----------before=$videoRoomNew")

            videoRoom = this.videoRoom

            // If the held room has a null room_id, the id check is skipped and any incoming
            // snapshot is merged into it.
            if (videoRoom != null) {
                if (videoRoom.room_id != null) {
                    // This repeats setVideoRoom's guard, so direct callers of refreshVideoRoom
                    // also cannot switch rooms while one with an id is held.
                    if (videoRoom.room_id != videoRoomNew.room_id) {
                        return
                    }
                }

                if (!StringUtils.isEmptyString(videoRoom.recom_id)) {
                    videoRoomNew.recom_id = videoRoom.recom_id
                }
                if (!StringUtils.isEmptyString(videoRoom.expId)) {
                    videoRoomNew.expId = videoRoom.expId
                }
                // The held rtc_server is assigned to the new snapshot only when the new one has
                // none.
                if (videoRoomNew.rtc_server == null) {
                    if (videoRoom.rtc_server != null) {
                        videoRoomNew.rtc_server = videoRoom.rtc_server
                    }
                }

                // This only applies when the new snapshot has an rtc_server with an empty token. A
                // null server makes the safe call a no-op.
                if (StringUtils.isEmptyString(videoRoomNew.rtc_server?.access_token)) {
                    if (!StringUtils.isEmptyString(videoRoom.rtc_server?.access_token)) {
                        videoRoomNew.rtc_server?.access_token = videoRoom.rtc_server?.access_token
                    }
                }
            }
            // This runs before the property is replaced, so switchRoom still reports the old room
            // as the one being left.
            switchRoom(videoRoomNew)
            this.videoRoom = videoRoomNew

            logWarning(TAG, "refreshVideoRoom ----------- after = ${this.videoRoom}")
        }
    }

    fun switchRoom(newRoom: MelveRenRoom?) {
        val newRoomKey = "${newRoom?.getLiveMemberIdList()}"
        if (roomKey != newRoomKey) {
            reportRoomStay(videoRoom, false)
            roomKey = newRoomKey
            reportRoomStay(newRoom, true)
        }
    }

    fun setGuestOnSeat(missionOnMic: Boolean) {}

    fun setSelfOnSeat(cameraEnable: Boolean) {}

    /**
     * Nothing happens unless the room and its member are non-null. A join starts tracking under
     * the room title; a leave reads the count kept under that same title. For example, a count of
     * 500 sends nothing, while 1200 sends watch_live with stay_duration 1200.
     */
    fun reportRoomStay(tempRoom: MelveRenRoom?, isJoin: Boolean) {
        if (tempRoom != null) {
            tempRoom.member?.run {
                if (isJoin) {
                    SensorsTracker.trackEvent(tempRoom.getRoomTitle())
                } else {
                    val duration = SensorsTracker.getEventCount(tempRoom.getRoomTitle())
                    if (duration > 700) {
                        SensorsTracker.trackSensorsEvent(
                            "watch_live",
                            SensorsModel
                                .build()
                                .room_type(tempRoom.getRoomTitle())
                                .title(tempRoom.getRoomTitle())
                                .room_ID(tempRoom.room_id)
                                .hongniang_ID(tempRoom.member?.id)
                                .guest_list(tempRoom.getLiveMemberIds())
                                .user_role_in_room(tempRoom.getRoleName())
                                .presenter_mic(tempRoom.getMicStatus(tempRoom.member?.id))
                                .male_mic(tempRoom.getMicStatus(tempRoom.live_members?.get("2")?.id ?: ""))
                                .female_mic(tempRoom.getMicStatus(tempRoom.live_members?.get("2")?.id ?: ""))
                                .number_online(2)
                                .watch_live_recomid_id(
                                    if (StringUtils.isEmptyString(tempRoom.recom_id)) {
                                        ""
                                    } else tempRoom.recom_id
                                )
                                .exp_id(if (StringUtils.isEmptyString(tempRoom.expId)) "" else tempRoom.expId)
                                .stay_duration(duration)
                        )
                    }
                }
            }
        }
    }
}
