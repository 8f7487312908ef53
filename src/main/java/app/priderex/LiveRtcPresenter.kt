/*
 * Connects the live room to an RTC service and turns the service's callbacks into changes on the
 * room screen. initAgoraManager must run first: it gets the service, leaves any join already in
 * progress, picks the beauty processor, and registers this presenter for break-rule events and
 * eventHandler for RTC events. Until then rtcService is null, so joinVideoLiveRoom returns early
 * and the other calls do nothing. updateClientRole or joinVideoLiveRoom choose a speaker role and
 * join through joinVideoChannel. eventHandler passes joins, role changes, errors, volume peaks and
 * first frames to listener and presenter, and reports stalls to APM. stopLive and onDestroyLive
 * tear the session down, and joinedChannel and showFloatVideo decide how the next join and the
 * next stop behave.
 */
package app.priderex

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.util5.ThreadUtils.ThreadHelper.postOrRun as postDelayed
import app.core.BreakRuleListener
import app.talnotro.FaceunityBundleManager
import app.live.callback.LiveRoomView
import app.melveren.findLiveMemberByIdAlt
import app.melveren.findLiveMemberByIdOrNull
import app.melveren.getLiveMemberIdList
import app.melveren.isProcessing
import app.melveren.isVoiceRoom
import app.rtc.ErrorMessages
import app.rtc.RtcProvider
import app.rtc.SpeakerRole
import app.rtc.StreamProfile
import app.rtc.event.RtcEventHandler
import app.util.CommonModule
import app.util.CurrentPageHolder
import app.util.ToastUtils
import app.util5.ConnectMicTracker
import app.util5.ThreadUtils
import app.util5.logForced
import app.util5.logWarning
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.base.media.processor.beauty.BeautyModel
import com.daltavia.common.utils.AesUtil
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.core.rtc.RtcService
import com.daltavia.core.rtc.config.VideoEncoderConfig
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import io.agora.rtc.IRtcEngineEventHandler
import media.MediaProcessorManager

/**
 * Implements BreakRuleListener because initAgoraManager registers this object with the service, so
 * break-rule state changes come back through onBreakRuleStateChange.
 */
class LiveRtcPresenter(var view: LiveRoomView, authPresenter: MelveRenRoomSource?) : MelveRenRoomHelper(view, authPresenter), BreakRuleListener {

    /**
     * Uses the activity's simple class name, so log lines from this presenter appear under the
     * activity's tag.
     */
    private val tag: String = MelveRenActivity::class.java.simpleName

    /**
     * 上一次展示说话效果的时间
     */
    private var lastSpeakTime = 0L

    /**
     * 是否在显示画中画
     */
    var showFloatVideo = false

    /**
     * agoraManager
     */
    private var rtcService: IRtcService? = null

    /**
     * 是否已经进入声网频道
     */
    private var joinedChannel = false

    /**
     * 说话效果展示间隔
     */
    private var speakingIntervalMs = 400L

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * A single handler instance is kept, so initAgoraManager can unregister and re-register the
     * same object and onDestroyLive can remove it.
     */
    private val eventHandler =
        object : RtcEventHandler {
            // Marks the channel as joined on the service, resets the headset state, reports entry
            // success when a context exists, then hides the error layout and redraws the stage.
            override fun onJoinChannelSuccess(
                channel: String,
                uid: Int,
                elapsed: Int
            ) {
                super.onJoinChannelSuccess(channel, uid, elapsed)
                // Each callback here except the volume, stats and error-free stats callbacks wraps
                // its UI work in postOrRun, imported as postDelayed.
                postDelayed {
                    rtcService?.resetHeadSet()
                    rtcService?.setChannelJoined(true)
                    getContext()?.let {
                        LiveServiceTracker.getInstance(it).reportEnterSuccess(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.AGORA)
                    }
                    logForced(tag, "客户端登录成功-onJoinChannelSuccess :: uid = $uid")
                    listener?.hideErrorMsgLayout()
                    listener?.refreshStageVideoView(room)
                }
            }

            override fun onClientRoleChanged(
                oldRole: Int,
                newRole: Int
            ) {
                super.onClientRoleChanged(oldRole, newRole)
                // Only a change from AUDIENCE to MIC_SPEAKER or PRESENT refreshes the stage, turns
                // the speaking timer on and tracks the mic. For example, old AUDIENCE and new
                // PRESENT do all three, while old MIC_SPEAKER and new AUDIENCE only turn the timer
                // off.
                postDelayed {
                    logForced(tag, "角色发生变化-onClientRoleChanged :: oldRole = $oldRole, newRole = $newRole")
                    //旧角色为观众
                    val isOldAudience = oldRole == SpeakerRole.AUDIENCE.value
                    //新角色为上麦嘉宾或主持人
                    val isNewAA = newRole == SpeakerRole.MIC_SPEAKER.value || newRole == SpeakerRole.PRESENT.value
                    // Reads room once, so both checks below use the same room object.
                    val tmpRoom = room
                    if (isOldAudience && isNewAA) {
                        listener?.refreshStageVideoView(tmpRoom)
                        //开启发言定时器
                        listener?.setLiveTimer(true)
                    } else {
                        listener?.setLiveTimer(false)
                    }
                    if (isOldAudience && isNewAA) {
                        ConnectMicTracker.trackMelveRenMic(InviteDialogGuard.appContext, tmpRoom)
                    }
                }
            }

            override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {
                // Reports when stats is null or frozenRate is non-zero. A null stats object is
                // sent as the text "null".
                if (stats == null || stats.frozenRate != 0) {
                    ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "rtc_stuck_ratio", stats?.frozenRate.toString()) {
                        put("stuck_type", "video")
                    }
                }
            }

            override fun onFirstLocalVideoFrame(
                width: Int,
                height: Int,
                elapsed: Int
            ) {
                super.onFirstLocalVideoFrame(width, height, elapsed)
                // Hides the loading text on the user's own stage slot once the first local frame
                // appears, then applies beauty settings.
                postDelayed {
                    logForced(tag, "本地视频第一帧已显示-onFirstLocalVideoFrame ::")
                    listener?.setTextLoadingVisibility(room, mine?.id, View.GONE)
                    //初始化美颜参数
                    initBeautyProcessor()
                }
            }

            override fun onRejoinChannelSuccess(
                channel: String?,
                uid: Int,
                elapsed: Int
            ) {
                super.onRejoinChannelSuccess(channel, uid, elapsed)
                postDelayed {
                    listener?.hideErrorMsgLayout()
                }
            }

            override fun onAudioVolumeIndication(
                speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?,
                totalVolume: Int
            ) {
                // A null array is dropped here, and an empty array passes this check but builds no
                // message.
                if (speakers == null) {
                    return
                }

                ThreadUtils.runOnMainThread {
                    if (speakers.isNotEmpty()) {
                        val customMsg = CustomMsg(CustomMsgType.SPEAKINGS)
                        customMsg.account = mine?.id
                        for (speakerInfo in speakers) {
                            val speakerId: String? =
                                if (speakerInfo.uid == 0) {
                                    mine?.id
                                } else {
                                    AesUtil.encryptUnsignedInt(speakerInfo.uid, AesUtil.AesKeys.MEMBER)
                                }

                            // Only volumes strictly above 40 count as speaking. A volume of 40 is
                            // left out and 41 is added.
                            if (speakerInfo.volume > 40) {
                                customMsg.speakings.add(speakerId)
                            }
                        }
                        //距上次展示超过间隔时间才再次展示说话效果
                        if (customMsg.speakings.size > 0 && System.currentTimeMillis() - lastSpeakTime > speakingIntervalMs) {
                            lastSpeakTime = System.currentTimeMillis()
                            showSpeakerEffects(customMsg)
                        }
                    }
                }
            }

            override fun onError(err: Int) {
                super.onError(err)
                postDelayed {
                    // Error 18 returns before any toast or tracking.
                    if (err == 18) {
                        return@postDelayed
                    }
                    val msg = ErrorMessages.getMessage(err)
                    // Error 17 only hides the error layout. Codes 110 and 1005, and any code with
                    // an empty message, get no toast. Every code except 18 is still reported as
                    // "code:message".
                    if (err == 17) {
                        listener?.hideErrorMsgLayout()
                    } else if (err != 110 && err != 1005 && !TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg)
                    }
                    getContext()?.let {
                        LiveServiceTracker.getInstance(it).reportEnterError(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.AGORA, "$err:$msg")
                    }
                }
            }

            override fun onConnectionLost() {
                super.onConnectionLost()
                // Leaves the channel first, then refetches room info with true, so the screen is
                // rebuilt from fresh server state.
                postDelayed {
                    presenter?.leaveChannel()
                    presenter?.fetchRoomInfo(room, true)
                }
            }

            override fun onUserOffline(
                uid: Int,
                reason: Int
            ) {
                super.onUserOffline(uid, reason)
                postDelayed {
                    logForced(tag, "有主播离开频道-onUserOffline :: uid = $uid")
                    // Converts the Agora uid to a member id with IdUtils, so resetStageItem
                    // receives the same id form the room uses.
                    val memberId = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER)
                    listener?.resetStageItem(memberId)
                }
            }

            override fun onUserJoined(
                uid: Int,
                elapsed: Int
            ) {
                super.onUserJoined(uid, elapsed)
                postDelayed {
                    logForced(tag, "有主播加入了频道-onUserJoined :: uid = $uid")
                    // Without a room nothing is reset or refetched.
                    val tmpRoom = room ?: return@postDelayed
                    val memberId = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER)
                    listener?.resetStageItem(memberId)
                    listener?.refreshStageVideoView(tmpRoom)
                    // The host refetches room info on every join. Others refetch only when the
                    // joining id is missing from the room's live member list.
                    if (isRoomMemberMine()) {
                        presenter?.fetchRoomInfo(tmpRoom, false)
                    } else {
                        val userId = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER)
                        // 此时建立连麦的麦上位麦上ID还未出现
                        if (!tmpRoom.getLiveMemberIdList().contains(userId)) {
                            presenter?.fetchRoomInfo(tmpRoom, false)
                        }
                    }
                }
            }

            override fun onFirstRemoteVideoDecoded(
                handlerId: Int,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                super.onFirstRemoteVideoDecoded(handlerId, p1, p2, p3)
                logForced(tag, "客户端登录成功-onJoinChannelSuccess :: free invite go pay }")
                postDelayed {
                    listener?.setTextLoadingVisibility(room, IdUtils.encryptUnsignedInt(handlerId, IdUtils.IdType.MEMBER), View.GONE)
                }
                // Runs outside postOrRun. The first-frame count is sent only by non-hosts, and
                // only when it is positive.
                val agoraFirstFrame = SensorsTracker.getEventCount("agora_first_frame")
                if (!isRoomMemberMine() && 0 < agoraFirstFrame) {
                    ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "first_frame_rtc_time", agoraFirstFrame.toString()) {
                        put("scence_type", CurrentPageHolder.current ?: "")
                    }
                }
            }

            override fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats?) {
                // Mirrors onRemoteVideoStats, with stuck_type set to audio.
                if (stats == null || stats.frozenRate != 0) {
                    ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "rtc_stuck_ratio", stats?.frozenRate.toString()) {
                        put("stuck_type", "audio")
                    }
                }
            }
        }

    /**
     * 更新角色
     *
     */
    fun updateClientRole() {
        // Role by priority: the room's own member becomes PRESENT, someone in the live member list
        // becomes MIC_SPEAKER, and anyone else becomes AUDIENCE.
        when {
            isRoomMemberMine() -> {
                // 进房间后，如果自己是房间主持人，角色设置为present
                joinVideoLiveRoom(room, SpeakerRole.PRESENT)
            }
            // Needs mine to be non-null here, since it is dereferenced with !!.
            room?.findLiveMemberByIdOrNull(mine!!.id) != null -> {
                joinVideoLiveRoom(room, SpeakerRole.MIC_SPEAKER)
            }
            else -> {
                joinVideoLiveRoom(room, SpeakerRole.AUDIENCE)
            }
        }
    }

    fun stopLive() {
        // Stops the media processor in both branches. While the floating video shows, only the
        // float flag is cleared and the channel stays joined; otherwise the channel is left.
        MediaProcessorManager.getCurrentProcessor()?.stop()
        logForced(tag, "stopLive :: leaveChannel :: $this showFloatVideo = ${showFloatVideo} isJoinChannelInvoked() = ${isJoined()}")
        if (showFloatVideo) {
            clearFloatView()
        } else {
            rtcService?.leaveChannel()
        }
    }

    fun muteLocalAudio(isMute: Boolean) {
        rtcService?.muteLocalAudioStream(isMute)
    }

    fun onDestroyLive(owner: LifecycleOwner) {
        // Stops audio mixing and music before removing eventHandler, so no callback reaches this
        // presenter after destroy.
        rtcService?.stopAudioMixing()
        stopMusic()
        logWarning(tag, "unRegisterEventHandler :: onDestroy")
        rtcService?.unRegisterEventHandler(eventHandler)
    }

    fun clearFloatView() {
        // Passes null, so only the showFloatVideo flag is reset and no view is removed.
        resetFloatState(null)
    }

    /**
     * 退出画中画：清除显示标记，并把给出的悬浮画面从它的父布局移除
     */
    private fun resetFloatState(floatView: View?) {
        showFloatVideo = false
        (floatView?.parent as? ViewGroup)?.removeView(floatView)
    }

    /**
     * 重置声网参数
     */
    fun resetAgoraParams() {
        rtcService?.resetAgoraManagerParams()
    }

    fun initBeautyProcessor() {
        // Beauty applies only to male users whose bundle is ready and whose config enables
        // bytedance_processor. A null anywhere in the config chain turns it off.
        if (mine?.isMale == true && FaceunityBundleManager.isBundleReady()
            && config?.rtc_collect_picture_config?.one_to_one?.bytedance_processor == true
        ) {
            val beautyModel = BeautyModel(
                enableBeauty = true,
                filterLevel = 0.6,
                filterName = "",
                blurLevel = 0.3,
                colorLevel = 0.1,
                sharpen = 0.1,
                faceSlimLevel = 0.0,
                eyeEnlargingLevel = 0.0,
                chinLevel = 0.0,
                deformZoomMouth = 0.0,
                deformNose = 0.0,
                faceShapeLevel = 0.1,
                redLevel = 0.7,
                lightEye = 0.0,
                removePouch = 0.1,
                makeUpLevel = 0.0,
                enableHeavyBlur = false
            )

            logWarning(tag, " ProcessorService.getSharedProcessor() = ${MediaProcessorManager.getCurrentProcessor()}")

            MediaProcessorManager.getCurrentProcessor()?.settings?.setBeautyModel(beautyModel, false)
        }
    }

    fun setBreakRule(breakTheRoleMsg: BreakTheRoleMsg?) {
        // Does nothing when either the context or the message is null.
        getContext()?.let { context -> breakTheRoleMsg?.let { rtcService?.setChannelBreakTheRule(context, it) } }
    }

    override fun onBreakRuleStateChange(breakRuleState: Boolean) {
        listener?.onBreakRuleStateChange(breakRuleState)
    }

    /**
     * 填充videoEncoderConfig配置
     */
    fun fillEncoderConfig(videoEncoderConfig: VideoEncoderConfig) {
        // Falls back to 1280x720 at bitrate 1000 for each value missing from config. A config with
        // only width 960 gives 960x720 at 1000.
        videoEncoderConfig.pictureWidth = config?.rtc_collect_picture_config?.one_to_one?.width ?: 1280
        videoEncoderConfig.pictureHeight = config?.rtc_collect_picture_config?.one_to_one?.height ?: 720
        videoEncoderConfig.bitrate = config?.rtc_collect_picture_config?.one_to_one?.bitrate ?: 1000
    }

    fun changeClientRole(clientRole: SpeakerRole) {
        // A role change is sent only while the room is processing and a join has been invoked;
        // otherwise the call is ignored.
        if (room?.isProcessing == true && isJoined()) {
            val encoderConfig = VideoEncoderConfig.from(room?.rtc_server)
            rtcService?.changeRole(clientRole, encoderConfig)
        }
    }

    fun checkServiceType() {
        try {
            val type =
                rtcService?.getServiceType()
            if (RtcProvider.AGORA != type) {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun enableLocalVideo(enable: Boolean) {
        // Uses the same gate as changeClientRole: a processing room and an invoked join.
        if (room?.isProcessing == true && isJoined()) {
            rtcService?.enableLocalVideo(enable)
        }
    }

    /**
     * 返回对应的 ClientRole
     */
    fun resolveClientRole(memberId: String?): SpeakerRole {
        return when {
            // A null memberId can never be PRESENT. Otherwise the id is compared with the room's
            // member id before the live member lookup.
            memberId != null && room?.member != null && memberId == room?.member?.id -> SpeakerRole.PRESENT
            room?.findLiveMemberByIdAlt(memberId) != null -> SpeakerRole.MIC_SPEAKER
            else -> SpeakerRole.AUDIENCE
        }
    }

    fun setVideoLayout(room: MelveRenRoom?) {
        val uidList: IntArray = IntArray(1)
        rtcService?.setVideoCompositingLayout(uidList)
    }

    private fun showSpeakerEffects(speakingCustomMsg: CustomMsg) {
        // Calls showSpeakerEffect once for each id in speakings, in list order.
        if (speakingCustomMsg.speakings != null && speakingCustomMsg.speakings.size > 0) {
            for (speaker in speakingCustomMsg.speakings) {
                listener?.showSpeakerEffect(speaker)
            }
        }
    }

    fun stopMusic() {
        rtcService?.stopMusic()
    }

    fun getContext(): Context? {
        // Returns null when there is no listener, and callers then skip context-based tracking.
        return listener?.getContext()
    }

    fun getRtcService(): IRtcService? {
        return rtcService
    }

    /**
     * 初始化AgoraManager
     */
    fun initAgoraManager(rtcType: String) {
        // Gets the service for rtcType. If a join was already invoked on it, the channel is left
        // so the new session starts without it.
        rtcService = RtcService.getInstance(CommonModule.getContext(), rtcType)
        if (rtcService?.isJoinChannelInvoked() == true) {
            rtcService?.leaveChannel()
        }
        // Picks bytedance only when the bundle is ready and config enables it; otherwise picks
        // faceunity.
        val processorType =
            if (FaceunityBundleManager.isBundleReady()
                && config?.rtc_collect_picture_config?.one_to_one?.bytedance_processor == true
            ) {
                "bytedance"
            } else {
                "faceunity"
            }
        logForced(tag, "initAgoraManager :: processorType = $processorType")
        rtcService?.setProcessorType(processorType)
        rtcService?.registerBreakRuleListener(this)
        logWarning(tag, "unRegisterEventHandler :: init")
        // Removes any earlier registration of this same handler before adding it again.
        rtcService?.unRegisterEventHandler(eventHandler)
        rtcService?.registerEventHandler(eventHandler)
        // Sets the stream profile to VIDEO_CALL after the handlers are in place.
        rtcService?.liveMode = StreamProfile.VIDEO_CALL
    }

    fun isJoined(): Boolean {
        // Reports false when initAgoraManager has not set a service.
        return rtcService?.isJoinChannelInvoked() ?: false
    }

    // region 上麦

    /**
     * 加入直播间频道
     */
    fun joinLiveChannel(clientRole: SpeakerRole) {
        // joinedChannel is only ever set to true in this code, so every join after the first
        // resets the Agora params first.
        if (joinedChannel) {
            // 已经加入频道，可能是第二次回到该页面，再次加入频道需要重置
            resetAgoraParams()
        }
        joinedChannel = true
        val videoEncoderConfig = VideoEncoderConfig.from(room?.rtc_server)
        fillEncoderConfig(videoEncoderConfig)
        // Voice rooms pass true to disableThreeVideo.
        rtcService?.disableThreeVideo(room?.isVoiceRoom() == true)
        rtcService?.joinChannel(clientRole, videoEncoderConfig)
        val tracker = SensorsTracker
        tracker.getEventCount("agora_first_frame")
        // Tracks agora_first_frame at join time, and onFirstRemoteVideoDecoded later reads its
        // count.
        tracker.trackEvent("agora_first_frame")
        checkServiceType()
    }

    /**
     * 加入视频频道
     */
    fun joinVideoChannel(
        videoRoom: MelveRenRoom?,
        clientRole: SpeakerRole
    ) {
        if (joinedChannel) {
            // 已经加入频道，可能是第二次回到该页面，再次加入频道需要重置
            resetAgoraParams()
        }
        joinedChannel = true

        val videoEncoderConfig = VideoEncoderConfig.from(videoRoom?.rtc_server)
        fillEncoderConfig(videoEncoderConfig)
        rtcService?.disableThreeVideo(videoRoom?.isVoiceRoom() == true)
        // Missing token, push url or channel id are passed as empty strings.
        rtcService?.joinChannel(
            videoRoom?.rtc_server?.access_token ?: "",
            videoRoom?.rtc_server?.push_url ?: "",
            videoRoom?.channel_id ?: "",
            clientRole,
            videoEncoderConfig
        )
        val tracker = SensorsTracker
        tracker.getEventCount("agora_first_frame")
        tracker.trackEvent("agora_first_frame")
        checkServiceType()
    }

    /**
     * 加入视频直播间
     */
    fun joinVideoLiveRoom(
        videoRoom: MelveRenRoom?,
        clientRole: SpeakerRole?
    ) {
        // Returns without action when there is no room or service, or when the listener says the
        // fragment is released.
        if (videoRoom == null) {
            return
        }
        if (rtcService == null) {
            return
        }
        if (listener?.isReleaseFragment() == true) {
            return
        }
        // A null role skips saving and joining, but still refreshes the stage view below.
        if (clientRole != null) {
            logForced(tag, "joinVideoLiveRoom-成功进入房间，房间id : ${videoRoom.room_id}")
            // Saves the same token, push url and channel id that joinVideoChannel then uses to
            // join.
            rtcService?.saveData(
                videoRoom.rtc_server?.access_token ?: "",
                videoRoom.rtc_server?.push_url ?: "",
                videoRoom.channel_id ?: ""
            )
            listener?.resetStageItem()
            joinVideoChannel(videoRoom, clientRole)
        }
        listener?.refreshStageVideoView(videoRoom) // 显示当前已在麦上的成员
    }
    // endregion
}
