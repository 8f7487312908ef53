/*
 * Resolves the current live room from a non-finishing BaseLiveRoomActivity (or, for getLiveRoom, a
 * BaseRoomActivity) found through InviteDialogGuard, and classifies it into RoomMode codes. Every
 * getter looks the activity up again on each call, so nothing is cached and the result can change
 * between calls. getRoomType drives every is/get PK, sevens and matching check. The extension
 * functions copy fields between VideoRoom, BaseLiveRoom and the seven Room.
 */
package app.live.gift

import app.InviteDialogGuard
import app.live.seven.SevenRoomConverter
import app.pklive.room.findMember
import app.pklive.room.isEvvaNixMode
import app.room.RoomMode
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.model.BaseLiveRoom
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.VideoRoom
import app.logging.Logger2

/**
 * 根据当前前台直播页面解析房间信息的帮助类。
 */
object LiveRoomHelper {

    private val TAG = LiveRoomHelper::class.java.simpleName

    @JvmStatic
    fun getBaseLiveRoom(): BaseLiveRoom? {
        // The first non-null source wins: baseRoom as is, then sevenRoom converted, then
        // threeVideoRoom converted. The result is null when no activity is found, the activity is
        // finishing, or all three fields are null.
        return InviteDialogGuard.findActivity(BaseLiveRoomActivity::class.java)?.takeIf { !it.isFinishing }?.let {
            when {
                it.baseRoom != null -> it.baseRoom
                it.sevenRoom != null -> SevenRoomConverter.toBaseLiveRoom(it.sevenRoom)
                // The converted copy always carries mode "0", which is one of the values
                // getRoomType tests for the matching-room code.
                it.threeVideoRoom != null -> it.threeVideoRoom.toBaseLiveRoom()
                else -> null
            }
        }
    }

    @JvmStatic
    fun getLiveRoom(): LiveRoom? {
        // Logs the simple class names of all non-null tracked activities on every call.
        Logger2.info(TAG, "getLiveRoom :: activities = ${InviteDialogGuard.getActivityList().filterNotNull().joinToString { it.javaClass.simpleName }}")
        // Unlike the other lookups, this uses findAssignableActivity with BaseRoomActivity and
        // returns its liveRoom field.
        return InviteDialogGuard.findAssignableActivity(BaseRoomActivity::class.java)?.takeIf { !it.isFinishing }?.liveRoom
    }

    @JvmStatic
    fun getRoleInPkRoom(roomId: String?): String? {
        // A non-PK room yields "off_seat". A PK room that isn't a PkLiveRoom instance yields null,
        // because the safe cast fails.
        return if (getIsPkRoom()) {
            (getBaseLiveRoom() as? PkLiveRoom)?.getRoleInRoom(roomId)
        } else "off_seat"
    }

    @JvmStatic
    fun getPkLiveRoom(): PkLiveRoom? =
        if (getIsPkRoom()) {
            // getRoomType also reports PK for plain rooms whose mode is "110" to "113", so the
            // cast can still produce null here.
            getBaseLiveRoom() as? PkLiveRoom
        } else {
            null
        }

    @JvmStatic
    fun getSevenRoom(): Room? {
        return InviteDialogGuard.findActivity(BaseLiveRoomActivity::class.java)?.takeIf { !it.isFinishing }?.sevenRoom
    }

    @JvmStatic
    fun getVideoRoom(): VideoRoom? {
        return InviteDialogGuard.findActivity(BaseLiveRoomActivity::class.java)?.takeIf { !it.isFinishing }?.threeVideoRoom
    }

    @JvmStatic
    fun getIsPkRoom(): Boolean {
        // getRoomType returns 0 for a null room, so with no room this compares 0 against the PK
        // code.
        return getRoomType(getBaseLiveRoom()) == RoomMode.PK_ROOM.code
    }

    @JvmStatic
    fun getCurrentIsPk(): Boolean {
        if (getIsPkRoom()) {
            // True only when the room is a PkLiveRoom and findMember, given the current member's
            // id, returns a non-null value.
            return (getBaseLiveRoom() as? PkLiveRoom)?.let {
                it.findMember(ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).id)
            } != null
        }
        return false
    }

    @JvmStatic
    fun getIsSevensRoom(): Boolean {
        return getRoomType(getBaseLiveRoom()) == RoomMode.SEVENS_ROOM.code
    }

    @JvmStatic
    fun isPkActiveByTime(): Boolean {
        // A null PK room yields false.
        return (getPkLiveRoom())?.isEvvaNixMode() ?: false
    }

    @JvmStatic
    fun isMatchingRoom(): Boolean {
        // The room is resolved once and null-checked before classifying.
        val room = getBaseLiveRoom()
        return room != null && getRoomType(room) == RoomMode.MATCHING_ROOM.code
    }

    /**
     * Branches are tested in order and the first match wins. A PkLiveRoom instance is classified
     * as PK before its mode is examined. A null room or null mode leaves 0. Because the Room.Mode
     * list is tested before the string literals, a mode matching both is classified as sevens.
     */
    fun getRoomType(room: BaseLiveRoom?): Int {
        var type = 0
        when {
            room is PkLiveRoom -> {
                type = RoomMode.PK_ROOM.code
            }

            // Past this branch the compiler smart-casts room to non-null, so the later checkMode
            // calls need no safe call.
            room?.mode == null -> {}

            room.checkMode(Room.Mode.COMMON.value) ||
                    room.checkMode(Room.Mode.KTV.value) ||
                    room.checkMode(Room.Mode.VIDEO.value) ||
                    room.checkMode(Room.Mode.SEVEN_BLIND_DATE.value) ||
                    room.checkMode(Room.Mode.AUDIO_BLIND_DATE.value) ||
                    room.checkMode(Room.Mode.SWEET_HEART.value) ||
                    room.checkMode(Room.Mode.HONEY_LOVE.value) ||
                    room.checkMode(Room.Mode.SEVEN_PEOPLE_TRAIN.value) -> {
                type = RoomMode.SEVENS_ROOM.code
            }

            room.checkMode("110") ||
                    room.checkMode("113") ||
                    room.checkMode("111") ||
                    room.checkMode("112") -> {
                type = RoomMode.PK_ROOM.code
            }

            room.checkMode("0") ||
                    room.checkMode("2") ||
                    room.checkMode("1") -> {
                type = RoomMode.MATCHING_ROOM.code
            }
        }
        return type
    }

    /**
     * A null receiver still yields a BaseLiveRoom, with false, "" and 0 defaults and a null
     * member. member is converted with toV2Member.
     */
    fun VideoRoom?.toBaseLiveRoom(): BaseLiveRoom {
        return BaseLiveRoom().apply {
            this.room_id = this@toBaseLiveRoom?.room_id
            this.chat_room_id = this@toBaseLiveRoom?.chat_room_id
            this.channel_id = this@toBaseLiveRoom?.channel_id
            this.member = this@toBaseLiveRoom?.member?.toV2Member()
            this.rtc_server = this@toBaseLiveRoom?.rtc_server
            this.unvisible = (this@toBaseLiveRoom?.unvisible ?: false)
            this.recom_id = (this@toBaseLiveRoom?.recom_id ?: "")
            this.isToPrivate = (this@toBaseLiveRoom?.isToPrivate ?: false)
            // The source's mode is ignored and always replaced by "0".
            this.mode = "0"
            // The elvis with null leaves a null followType as null.
            this.followType = (this@toBaseLiveRoom?.followType ?: null)
            this.source = (this@toBaseLiveRoom?.source ?: 0)
            this.audio_mic_flag = (this@toBaseLiveRoom?.audio_mic_flag ?: 0)
            this.isReception = (this@toBaseLiveRoom?.isReception ?: false)
            this.requested = (this@toBaseLiveRoom?.requested ?: false)
            this.applyOnline = (this@toBaseLiveRoom?.applyOnline ?: false)
        }
    }

    /**
     * No defaults are applied here: a null receiver leaves every field null. member is assigned to
     * presenter without conversion.
     */
    fun BaseLiveRoom?.toSevenRoom(): Room {
        return Room().apply {
            this.room_id = this@toSevenRoom?.room_id
            this.chat_room_id = this@toSevenRoom?.chat_room_id
            this.channel_id = this@toSevenRoom?.channel_id
            this.mode = this@toSevenRoom?.mode
            this.status = this@toSevenRoom?.status
            this.presenter = this@toSevenRoom?.member
            this.rtc_server = this@toSevenRoom?.rtc_server
            this.recom_id = this@toSevenRoom?.recom_id
        }
    }

    /**
     * Defaults match toBaseLiveRoom, except that member goes through toLiveMember and the string
     * mode is parsed.
     */
    fun BaseLiveRoom?.toVideoRoom(): VideoRoom {
        return VideoRoom().apply {
            this.room_id = this@toVideoRoom?.room_id
            this.chat_room_id = this@toVideoRoom?.chat_room_id
            this.channel_id = this@toVideoRoom?.channel_id
            this.member = this@toVideoRoom?.member?.toLiveMember()
            this.rtc_server = this@toVideoRoom?.rtc_server
            this.unvisible = (this@toVideoRoom?.unvisible ?: false)
            this.recom_id = (this@toVideoRoom?.recom_id ?: "")
            this.isToPrivate = (this@toVideoRoom?.isToPrivate ?: false)
            this.followType = (this@toVideoRoom?.followType ?: null)
            this.source = (this@toVideoRoom?.source ?: 0)
            // A mode that is non-numeric or null becomes 0. For example, "110" gives 110, and
            // "abc" gives 0.
            this.mode = this@toVideoRoom?.mode?.toIntOrNull() ?: 0
            this.audio_mic_flag = (this@toVideoRoom?.audio_mic_flag ?: 0)
            this.isReception = (this@toVideoRoom?.isReception ?: false)
            // requested is taken from the source's requested field.
            this.requested = (this@toVideoRoom?.requested ?: false)
            this.applyOnline = (this@toVideoRoom?.applyOnline ?: false)
        }
    }

}
