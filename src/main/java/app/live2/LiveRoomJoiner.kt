/*
 * Routes a request to enter a live room to the right path by the room's concrete type. joinRoom
 * logs the call and then dispatches: VideoRoom goes to joinMatchingRoom, Room goes to
 * LiveRoomLauncher, and anything else (null included) is logged as an error. joinMatchingRoom
 * first lets DorraVexManager block entry. It then either shows the invisible-room dialog, or
 * resets floating live windows through LiveSwitchReset before it starts BaseLiveRoomActivity.
 */
package app.live2

import app.account.AccountCache
import app.analytics2.SensorsTracker
import android.content.Context
import app.live.PrivateEvvaNix
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import app.live.room2.LiveRoomLauncher
import app.liveroom.LiveBlockType
import app.logging.Logger
import app.logging.Logger2
import app.live.member.DorraVexManager
import app.util5.logForced

/**
 * 进入直播间
 *
 *  VideoRoom 为隐身房且当前用户不在房间内时显示弹窗：[PrivateEvvaNix.showForRoom]
 *
 *  Room 通过 [LiveRoomLauncher.joinRoomChecked] 打开
 */
object LiveRoomJoiner {
    /**
     * With DEBUG false, only the short log line is written, without the extensions.
     */
    private val DEBUG: Boolean = false

    private val TAG = javaClass.simpleName

    private val logger = Logger2.newLogger("feature:live")

    /**
     * Value holder whose three fields all default to empty strings.
     */
    data class LiveStatus(

        val roomId: String = "",

        val roomType: String = "",

        val source: String = ""
    )

    fun getLogger(): Logger {
        return logger
    }

    @JvmStatic
    fun joinRoom(
        context: Context,
        room: LiveRoom?,
        ext: VideoRoomExt?
    ) {
        if (DEBUG) {
            logger.i(
                TAG,
                "joinRoom :: room = ${room?.javaClass?.name ?: "null"}, extensions = $ext"
            )
        } else {
            logger.i(
                TAG,
                "joinRoom :: room = ${room?.javaClass?.name ?: "null"}"
            )
        }
        // A null room matches neither type check and falls through to the else branch.
        when (room) {
            is VideoRoom -> joinMatchingRoom(context, room, ext)
            is Room -> LiveRoomLauncher.joinRoomChecked(context, room, ext)
            else -> logger.e(
                TAG,
                "joinRoom :: error, room is null or room type is not support"
            )
        }
    }

    /**
     * 隐身房且当前用户不在房间内时显示弹窗，否则直接进入直播间
     *
     * @param room 房间实体
     */
    fun joinMatchingRoom(
        context: Context,
        room: VideoRoom,
        ext: VideoRoomExt?
    ) {
        logger.i(TAG, "joinMatchingRoom ::")

        // 被拦截时不进入房间
        if (DorraVexManager.interceptMic(LiveBlockType.GOTO_LIVE)) {
            return
        }

        // A missing ext or from becomes an empty string, so showForRoom always receives a non-null
        // from.
        val from = ext?.from.orEmpty()
        val currentMember = AccountCache.getStore().member
        val memberId = currentMember?.id
        // joined is true only when inVideoRoom finds a non-null entry for the current member id;
        // memberId is null when no member is cached.
        val joined = room.inVideoRoom(memberId) != null
        // freeAudio is false when ext is absent or isAudioFree is null.
        val freeAudio = ext?.isAudioFree ?: false
        logForced(
            TAG,
            "joinMatchingRoom ::  joined = $joined  room.unvisible = ${room.unvisible} "
        )
        // Example: unvisible true and joined false shows the dialog; a user already in the room,
        // or a room that is not unvisible, goes straight to the room activity.
        if (room.unvisible && !joined) {
            PrivateEvvaNix
                .instance
                .showForRoom(context, room, from, freeAudio)
            // Both event counts are taken only on the dialog branch; the direct-entry branch skips
            // them.
            SensorsTracker.run {
                getEventCount("android_from_click_to_rtc_first_frame")
                getEventCount("android_from_click_to_cdn_first_frame")
            }
        } else {
            // The team, video and PK floats are closed before the room activity starts.
            LiveSwitchReset.resetLiveStates()
            BaseLiveRoomActivity.startLiveRoom(context, room, ext)
        }
    }
}
