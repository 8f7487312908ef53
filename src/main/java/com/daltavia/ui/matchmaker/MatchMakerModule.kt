/*
 * Routes a request to open a live room, described by a LiveConfig, to one of several launch paths
 * chosen by its room type. goLive first loads the extension libraries and then dispatches.
 * Ordinary and private video types start BaseLiveRoomActivity through an Intent. Blind-date and
 * group types go to EvvaNixRoomLauncher. PK and strict-match types go through
 * LiveRoomLauncher.createRoom with a mode code, optionally after a beauty preview. Love-private
 * and strict-auth types wait for an asynchronous callback before launching their activity.
 * Successful paths finish the calling Activity, and some paths store the last room name under one
 * of two preference keys.
 */
package com.daltavia.ui.matchmaker

import app.analytics2.SensorsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import base.BaseBean
import app.live.room2.LiveRoomLauncher as EvvaNixRoomLauncher
import app.call.CallPopupManager
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.beauty.BeautyPriviewActivity
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.strict.StrictVideo1V1Activity
import com.daltavia.ui.live.video.bean.VideoRoomExt
import app.talnotro.ExtLibManager
import app.talnotro.FaceunityBundleManager
import app.talnotro.LiveRoomLauncher
import app.liveroom.LiveBlockType
import livemode.LiveModeConstants
import app.logging.Logger2
import live.melveren.MelveRenLauncher
import app.match.StrictMatchModel
import app.live.member.DorraVexManager
import app.util5.PrefUtils
import app.types.RoomType
import com.daltavia.common.utils.isActivityValid

/**
 * 创建直播间模块
 * 按房间类型统一分发创建直播间
 */
object MatchMakerModule {
    /**
     * Resolves to the simple name of this object's class and is used as the log tag for every
     * message here.
     */
    private val TAG = javaClass.simpleName
    private val logger = Logger2.newLogger("feature:matchmaker")

    /**
     * 创建直播间的配置
     * @property roomType 创建的房间类型
     * @property roomName 房间名称
     * @property useTrtc 是否使用 trtc 音视频房
     * @property beautyPreview 是否预览美颜
     * @property category 房间标签
     */
    data class LiveConfig @JvmOverloads constructor(
        val roomName: String,
        val roomType: RoomType,
        val useTrtc: Boolean = false,
        var beautyPreview: Boolean = false,
        val category: String = "evvanix",
        val matchModel: StrictMatchModel? = null,
        val roomId: String? = null,  // 房间ID
        val liveId: String? = null   // 直播ID
    ) : BaseBean()

    /**
     * Exposes goLive to Java callers as a static method on MatchMakerModule.
     */
    @JvmStatic
    fun goLive(context: Context, config: LiveConfig?) {
        logger.i(TAG, "goLive :: config = $config")
        // The libraries are loaded before any branch runs, so every path, including the
        // unknown-type path, triggers loading.
        ExtLibManager.loadLibs()

        // A null config makes the subject null, which only the else branch matches. Any branch
        // that matched a real type therefore has a non-null config, so the !! below cannot throw
        // there.
        when (config?.roomType) {
            RoomType.NORMAL_VIDEO_TYPE,
            RoomType.PRIVATE_VIDEO_TYPE,
            RoomType.AUDIO_PRIVATE_TYPE -> {
                // 普通视频房
                createVideoRoom(context, config)
            }

            RoomType.AUDIO_BLIND_DATE_TYPE,
            RoomType.AUDIO_BLIND_SWEET_HEART,
            RoomType.SONG_AUDIO_TYPE,
            RoomType.SEVEN_BLIND_DATE_TYPE,
            RoomType.SEVEN_SWEET_HEART,
            RoomType.SEVEN_PEOPLE_TRAIN,
            RoomType.SEVEN_HONEY_LOVE -> {
                // 相亲类直播间
                startEvvaNixRoom(context, config!!)
            }

            RoomType.PK_VIDEO_ROOM,
            RoomType.PK_VIDEO_HALL_ROOM -> {
                // 视频单人房/视频演播厅, 可先预览美颜
                if (FaceunityBundleManager.isBundleReady() && config!!.beautyPreview) {
                    BeautyPriviewActivity.launch(context, config)
                } else {
                    createPkVideoRoom(context, config)
                }
            }

            RoomType.PK_AUDIO_ROOM -> {
                createPkVideoRoom(context, config)
            }

            RoomType.LOVE_VIDEO_PRIVATE,
            RoomType.LOVE_AUDIO_PRIVATE -> {
                // 视频或语音私密房
                startMelveRenMatch(context, config!!)
            }

            RoomType.STRICT_VIDEO_MATCH_ROOM -> {
                createPkVideoRoom(context, config)
            }

            RoomType.STRICT_VIDEO_AUTH_ROOM -> {
                startStrictMatch(context, config!!)
            }

            else -> {
                logger.e(TAG, "goLive :: error, unknown romType ${config?.roomType}")
            }
        }
    }

    private fun startMelveRenMatch(context: Context, config: LiveConfig) {
        // LOVE_VIDEO_PRIVATE opens a private video room, LOVE_AUDIO_PRIVATE a private voice one.
        val melveRenMode = if (config.roomType == RoomType.LOVE_VIDEO_PRIVATE) {
            LiveModeConstants.PRIVATE_VIDEO_MODE
        } else {
            LiveModeConstants.PRIVATE_VOICE_MODE
        }
        // rejectRequest is the call that opens a private room of the mode (openPrivateRoom) and
        // answers the room.
        CallPopupManager.rejectRequest(
            melveRenMode
        ) { isSuccess, responseModel ->
            if (context.isActivityValid() && isSuccess && responseModel is MelveRenRoom) {
                MelveRenActivity.start(context, responseModel)
                if (context is Activity) {
                    context.finish()
                }
            }
        }
    }

    private const val KEY_LAST_VIDEO_ROOM_NAME = "last_video_room_name"
    private const val KEY_LAST_AUDIO_ROOM_NAME = "last_audio_room_name"

    /**
     * 创建普通视频房
     */
    private fun createVideoRoom(context: Context, videoRoomModel: LiveConfig?) {
        logger.i(TAG, "createVideoRoom ::")
        // Returns without doing anything when interceptMic reports that creating a live room is
        // blocked.
        if (DorraVexManager.interceptMic(LiveBlockType.CREATE_LIVE)) return

        val intent = Intent(context, BaseLiveRoomActivity::class.java)
        if (context !is Activity) {
            // Android needs NEW_TASK to start an activity from a non-Activity context.
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }

        videoRoomModel?.let {
            // A blank name such as "  " is left out of the extras, but the category is always
            // sent.
            if (!it.roomName.isBlank()) {
                intent.putExtra("video_name", it.roomName)
            }
            intent.putExtra("video_category", it.category)

            // For example, AUDIO_PRIVATE_TYPE maps to AUDIO_PRIVATE_VIDEO, and NORMAL_VIDEO_TYPE
            // falls to PUBLIC_VIDEO.
            val videoRoomExt = when (it.roomType) {
                RoomType.PRIVATE_VIDEO_TYPE -> VideoRoomExt.PRIVATE_VIDEO
                RoomType.AUDIO_PRIVATE_TYPE -> VideoRoomExt.AUDIO_PRIVATE_VIDEO
                else -> VideoRoomExt.PUBLIC_VIDEO
            }

            intent.putExtra("video_room_extra_model", videoRoomExt)

            // 私密房标记
            if (it.roomType == RoomType.PRIVATE_VIDEO_TYPE
                || it.roomType == RoomType.AUDIO_PRIVATE_TYPE
            ) {
                intent.putExtra("private_video_type", true)
            }

            intent.putExtra("rtc_type", it.useTrtc)
        }
        // Stored even when the name is blank, and with a null value when the config is null.
        PrefUtils.commitString(context, KEY_LAST_VIDEO_ROOM_NAME, videoRoomModel?.roomName)

        // The caller is finished only after the new activity has been started, and only when the
        // caller is an Activity.
        context.startActivity(intent)
        if (context is Activity) {
            context.finish()
        }
    }

    /**
     * 创建 PK 单人房, 语音单人房, 视频演播厅 & 严肃匹配房
     */
    private fun createPkVideoRoom(context: Context, config: LiveConfig?) {
        logger.i(TAG, "createPkVideoRoom ::")
        // The mode code is picked by room type, and any type not listed, including PK_VIDEO_ROOM
        // or a null config, gets "110".
        val roomMode = when (config?.roomType) {
            RoomType.PK_AUDIO_ROOM -> "111"
            RoomType.PK_VIDEO_HALL_ROOM -> "113"
            RoomType.STRICT_VIDEO_MATCH_ROOM -> "120"
            else -> "110"
        }
        val pkRoomName: String? = config?.roomName
        val roomLabel: String? = config?.matchModel?.label
        // With no matchModel, or a null min or max, the bounds become "" rather than null. The
        // label itself stays null.
        val roomLabelMin: String? = config?.matchModel?.min?.toString() ?: ""
        val roomLabelMax: String? = config?.matchModel?.max?.toString() ?: ""
        LiveRoomLauncher.createRoom(
            context,
            roomMode,
            pkRoomName,
            roomLabel,
            roomLabelMin,
            roomLabelMax
        ) { room ->
            if (room != null) {
                // Runs only when createRoom returns a non-null room, and the Activity is finished
                // before the click event is tracked.
                if (context is Activity) {
                    context.finish()
                }
                // Only "111" and "113" change the text, so "110" and "120" both report the default
                // video PK label.
                var contentEle = "视频PK单人直播间"
                if (roomMode == "111") {
                    contentEle = "语音PK单人直播间"
                } else if (roomMode == "113") {
                    contentEle = "视频演播室"
                }
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template", SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())
                        .element_content(contentEle).mutual_click_is_success(true)
                        .mutual_object_ID(room.room_id)
                )
                // Only the audio PK room records its name, under the audio key that is separate
                // from the key createVideoRoom uses.
                if (config?.roomType == RoomType.PK_AUDIO_ROOM) {
                    PrefUtils.commitString(context, KEY_LAST_AUDIO_ROOM_NAME, config?.roomName)
                }
            }
        }
    }

    private fun startEvvaNixRoom(context: Context, config: LiveConfig) {
        // The second callback argument is ignored, and a failed launch leaves the calling Activity
        // open.
        EvvaNixRoomLauncher.createLiveRoom(context, config) { isSuccess, _ ->
            if (isSuccess && context is Activity) {
                context.finish()
            }
        }
    }

    private fun startStrictMatch(context: Context, config: LiveConfig) {
        // Unlike the love-private path, no mode is passed here. The room type given to the
        // activity is fixed to STRICT_VIDEO_AUTH_ROOM whatever the config says.
        MelveRenLauncher.openRoom { isSuccess, responseModel ->
            if (context.isActivityValid() && isSuccess && responseModel is MelveRenRoom) {
                StrictVideo1V1Activity.launch(
                    context,
                    responseModel,
                    roomType = RoomType.STRICT_VIDEO_AUTH_ROOM
                )
                if (context is Activity) {
                    context.finish()
                }
            }
        }
    }

}
