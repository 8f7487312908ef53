/*
 * Runs the real-time audio and video side of a MelveRen room. It obtains an IRtcService and
 * registers one shared event handler on it. It then joins or rejoins the channel with a role and
 * encoder config taken from the room, and turns engine callbacks into LiveRoomView updates and
 * monitoring reports. initAgoraManager must run before any join method, because every RTC call
 * goes through the nullable rtcService and does nothing while it is null. Most callbacks switch to
 * the main thread before touching the view, and onDestroyLive unregisters the handler so later
 * engine events stop reaching this presenter.
 */
package app.velrirex

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.analytics2.SensorsTracker as AnalyticsAlarm
import app.apm.ApmSdk
import app.InviteDialogGuard
import app.core.BreakRuleListener
import app.talnotro.FaceunityBundleManager
import app.live.callback.LiveRoomView
import app.melveren.findLiveMemberByIdAlt
import app.melveren.findLiveMemberByIdOrNull
import app.melveren.getLiveMemberIdList
import app.melveren.isProcessing
import app.melveren.isVoiceRoom
import app.rtc.ErrorMessages
import app.rtc.StreamProfile as LiveMode
import app.rtc.RtcProvider
import app.rtc.SpeakerRole
import app.rtc.event.RtcEventHandler
import app.util.CommonModule
import app.util.CurrentPageHolder
import app.util.ToastUtils
import app.util5.ConnectMicTracker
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
import com.daltavia.ui.live.monitor.VideoTemperatureData
import io.agora.rtc.IRtcEngineEventHandler
import media.MediaProcessorManager
import monitor.IVideoTemperatureTask
import app.util5.ThreadUtils
/**
 * Inherits view, room, currentMember, isMicOwner, presenter and configuration from
 * MelveRenMicHelper and uses them throughout; as a BreakRuleListener it receives break-rule state
 * from the RTC service.
 */
class MelveRenPresenter(
        liveView: LiveRoomView,
        roomPresenter: MelveRenRoomPresenter?
): MelveRenMicHelper(liveView, roomPresenter), BreakRuleListener {
    /**
     * Assigned only in initAgoraManager; while it is null, every join, mute, role, music and leave
     * call here is skipped through the safe call.
     */
    private var rtcService: IRtcService? = null// RTC Service
    private var view2: LiveRoomView? = liveView// 直播视频界面
    private val tag:String = MelveRenActivity::class.java.simpleName
    private var showFloatVideo = false// 显示悬浮窗
    /**
     * Time of the last speaker highlight. Together with speakingIntervalMs it throttles
     * highlights: a batch at t=1000 is shown, one at t=1300 is dropped (300 is not over 400), and
     * one at t=1401 is shown.
     */
    private var speakTime: Long = 0
    private var speakingIntervalMs: Long = 400
    /**
     * Set on the first join; every later join first calls resetAgoraParams before joining again.
     */
    private var joinInvoked = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single handler instance, so initAgoraManager can unregister and then register the same
     * object without adding it twice, and onDestroyLive can remove it.
     */
    private val eventHandler: RtcEventHandler = object : RtcEventHandler {
        // Marks the channel joined, resets headset state, reports a successful entry, then clears
        // any error banner and redraws the stage, all on the main thread because it touches the
        // view.
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            ThreadUtils.renderOnMain {
                rtcService?.let {
                    it.resetHeadSet()
                    it.setChannelJoined(true)//加入频道
                }
                context?.let {
                    LiveServiceTracker.getInstance(it).reportEnterSuccess(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.AGORA)
                }
                tag.logForced("客户端登录成功-onJoinChannelSuccess :: uid = $uid")
                view?.hideErrorMsgLayout()
                view?.refreshStageVideoView(room)
            }
        }

        // Once local video renders, hides the loading text on the current member's tile and
        // applies the beauty settings.
        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
            super.onFirstLocalVideoFrame(width, height, elapsed)
            ThreadUtils.renderOnMain {
                tag.logForced("本地视频第一帧已显示-onFirstLocalVideoFrame ::")
                view?.setTextLoadingVisibility(room, currentMember?.id, View.GONE)
                applyBeauty()
            }
        }

        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
            tag.logForced("客户端登录成功-onJoinChannelSuccess :: free invite go pay }")
            // The engine uid is converted into member-id form with IdUtils before the loading text
            // on that tile is hidden.
            ThreadUtils.renderOnMain {
                val encryptId =
                    IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER)
                view?.setTextLoadingVisibility(room, encryptId, View.GONE)
            }
            // Reads the value of the agora_first_frame event that the join methods start tracking;
            // the metric is sent only for users who do not own the mic and only when that value is
            // positive.
            val videoCount = AnalyticsAlarm.getEventCount("agora_first_frame")
            if (!isMicOwner && videoCount > 0) {
                ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "first_frame_rtc_time", videoCount.toString()) {
                    put("scence_type", CurrentPageHolder.getSceneType() ?: "")
                }
            }
        }

        // Passes the sent frame rate to the room's temperature task only while frames are being
        // sent; null stats count as 0 and are skipped.
        override fun onLocalVideoStats(stats: IRtcEngineEventHandler.LocalVideoStats?) {
            if ((stats?.sentFrameRate?:0) > 0) {
                val task = ApmSdk.getTemperatureTask(room?.room_id) as IVideoTemperatureTask?
                task?.setActionCallback {
                    it.type = VideoTemperatureData.ActionType.LOCAL_FPS
                    it.name = "fps"
                    it.value = stats?.sentFrameRate?.toFloat()?: 0f
                }
            }
        }

        override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {
            if ((stats?.rendererOutputFrameRate?:0) > 0) {
                val task = ApmSdk.getTemperatureTask(room?.room_id) as IVideoTemperatureTask?
                task?.setActionCallback {
                    it.type = VideoTemperatureData.ActionType.REMOTE_FPS
                    it.name = "fps"
                    it.value = stats?.rendererOutputFrameRate?.toFloat()?: 0f
                }
            }
            // A zero frozen rate means no stall, so only a non-zero rate, or missing stats, is
            // reported as a video stuck ratio.
            if (stats != null && stats.frozenRate == 0) {
                return
            }
            ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "rtc_stuck_ratio", "" + stats?.frozenRate) {
                put("stuck_type", "video")
            }
        }

        // Same rule as for video: only a non-zero frozen rate, or missing stats, is reported,
        // tagged as audio.
        override fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats?) {
            if (stats != null && stats.frozenRate == 0) {
                return
            }
            ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "rtc_stuck_ratio", "" + stats?.frozenRate) {
                put("stuck_type", "audio")
            }
        }

        // After the engine leaves, the room presenter is told and the room info is fetched again
        // with the flag set to true.
        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
            super.onLeaveChannel(stats)
            presenter?.leaveChannel()//离开频道
            presenter?.fetchRoomInfo(room, true)
        }

        // Collects every speaker louder than volume 40 into one SPEAKINGS message. Uid 0 maps to
        // the current member's id and other uids are converted with AesUtil. Example: entries (0,
        // volume 55) and (123, volume 30) produce a list holding only the current member.
        private fun reportSpeakings(
                infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>,
                self: MelveRenPresenter
        ) {
            if (infos.isNotEmpty()) {
                val msg = CustomMsg(CustomMsgType.SPEAKINGS)
                msg.account = self.currentMember?.id
                for (info in infos) {
                    val speaker =
                        if (info.uid == 0) self.currentMember?.id else AesUtil.encryptUnsignedInt(
                            info.uid,
                            AesUtil.AesKeys.MEMBER
                        )
                    if (info.volume > 40) {
                        msg.speakings.add(speaker)
                    }
                }
                // Needs both a non-empty list and an elapsed interval; speakTime moves only when a
                // batch is shown, so dropped batches do not extend the wait.
                if (msg.speakings.size > 0 && System.currentTimeMillis() - self.speakTime > self.speakingIntervalMs) {
                    self.speakTime = System.currentTimeMillis()
                    self.showSpeakers(msg)
                }
            }
        }

        // Null arrays are ignored; the rest runs on the main thread because reportSpeakings
        // updates speakTime and draws speaker effects on the view.
        override fun onAudioVolumeIndication(
                infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>?,
                totalVolume: Int
        ) {
            if (infos == null) {
                return
            }
            ThreadUtils.runOnMainThread {
                reportSpeakings(infos, this@MelveRenPresenter)
            }
        }

        // A remote user joining clears and redraws that tile. The owner always fetches room info
        // again; everyone else fetches it only when the uid is missing from the room's live member
        // list, so a joiner the local data already knows causes no request.
        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            ThreadUtils.renderOnMain {
                tag.logForced("有主播加入了频道-onUserJoined :: uid = $uid")
                // Nothing is redrawn or fetched when there is no room.
                val room = (room ?: return@renderOnMain)
                val id = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER)
                view?.resetStageItem(id)
                view?.refreshStageVideoView(room)
                if (isMicOwner) {
                    presenter?.fetchRoomInfo(room, false)
                } else {
                    val memberId = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER)
                    if (!room.getLiveMemberIdList().contains(memberId)) {
                        presenter?.fetchRoomInfo(room, false)
                    }
                }
            }
        }

        // A remote user leaving only resets that tile; unlike a join, no room info is fetched.
        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            ThreadUtils.renderOnMain {
                tag.logForced("有主播离开频道-onUserOffline :: uid = $uid")
                val id = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER)
                view?.resetStageItem(id)
            }
        }

        // The mic timer starts only on a move from audience to mic speaker or presenter; any other
        // role change, including one between two speaking roles, stops it.
        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            super.onClientRoleChanged(oldRole, newRole)
            ThreadUtils.renderOnMain {
                tag.logForced("角色发生变化-onClientRoleChanged :: oldRole = $oldRole, newRole = $newRole")
                val changeToSpeaking = oldRole == SpeakerRole.AUDIENCE.value && (newRole == SpeakerRole.MIC_SPEAKER.value || newRole == SpeakerRole.PRESENT.value)// 切换到主播
                if (changeToSpeaking) {
                    view?.refreshStageVideoView(room)
                    view?.setLiveTimer(true)// 开始连麦计时
                } else {
                    view?.setLiveTimer(false)
                }
                // Repeats the audience-to-speaking test, so a mic connection is tracked exactly
                // when the timer starts.
                if (oldRole == SpeakerRole.AUDIENCE.value) {
                    if (newRole == SpeakerRole.MIC_SPEAKER.value || newRole == SpeakerRole.PRESENT.value) {
                        ConnectMicTracker.trackMelveRenMic(InviteDialogGuard.getAppContext(), room)// 连麦成功
                    }
                }
            }
        }

        // Code 18 is dropped entirely. Code 17 hides the error banner and shows no toast, 110 and
        // 1005 show nothing, and any other code shows a toast when its message is non-empty. Every
        // code except 18 is then reported as an entry error in the form "code:message".
        override fun onError(errorCode: Int) {
            super.onError(errorCode)
            ThreadUtils.renderOnMain {
                if (errorCode == 18) return@renderOnMain
                val errorMessage = ErrorMessages.getMessage(errorCode)
                when(errorCode) {
                    17 -> view?.hideErrorMsgLayout()
                    110, 1005 -> {
                    }
                    else -> if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.showToast(errorMessage)
                    }
                }
                context?.let {
                    LiveServiceTracker.getInstance(it).reportEnterError(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.AGORA,  "$errorCode:$errorMessage")
                }
            }
        }

        // A successful rejoin only hides the error banner.
        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)
            ThreadUtils.renderOnMain { view?.hideErrorMsgLayout() }
        }
    }

    /**
     * Read from the view, so it becomes null once releaseRtc clears the view.
     */
    val context: Context?
        get() = view?.getContext()

    fun getRtcService(): IRtcService? {
        return rtcService
    }

    /**
     * Owner joins as PRESENT, a current member found among the live members joins as MIC_SPEAKER,
     * and everyone else joins as AUDIENCE. currentMember must be non-null on the non-owner path,
     * or the !! throws.
     */
    fun refreshRole() {
        if (isMicOwner) {
            joinVideoLiveRoom(room, SpeakerRole.PRESENT)
        } else {
            val member = room?.run { findLiveMemberByIdOrNull(currentMember!!.id) }
            if (member != null) {
                joinVideoLiveRoom(room, SpeakerRole.MIC_SPEAKER)
            } else {
                joinVideoLiveRoom(room, SpeakerRole.AUDIENCE)
            }
        }
    }

    /**
     * Stops the current media processor first. When showFloatVideo is set it only detaches the
     * view and does not leave the channel; otherwise it leaves the channel, which later triggers
     * onLeaveChannel.
     */
    fun stopLive() {
        MediaProcessorManager.getCurrentProcessor()?.stop()
        tag.logForced("stopLive :: leaveChannel :: ${this} showFloatVideo = $showFloatVideo isJoinChannelInvoked() = ${isJoinChannelInvoked2()}")
        if (showFloatVideo) {
            releaseRtc()
        } else {
            rtcService?.leaveChannel()
        }
    }

    fun muteLocalAudio(mute: Boolean) {
        rtcService?.muteLocalAudioStream(mute)
    }

    /**
     * Stops audio mixing and music before unregistering, so no playback continues after the
     * handler is removed.
     */
    fun onDestroyLive(owner: LifecycleOwner) {
        rtcService?.stopAudioMixing()
        stopMusic()
        tag.logWarning("unRegisterEventHandler :: onDestroy")
        rtcService?.unRegisterEventHandler(eventHandler)
    }

    /**
     * Only clears the view reference, after which every view call and context yield nothing.
     */
    fun releaseRtc() {
        view = null
    }

    fun resetAgoraParams() {
        rtcService?.resetAgoraManagerParams()
    }

    private fun applyBeauty() {
        // The beauty model is applied only for a male current member with the bundle ready and a
        // one-to-one config that enables the bytedance processor; if any config level is missing,
        // nothing is applied.
        if (currentMember?.isMale == true && FaceunityBundleManager.isBundleReady()) {
            val one_to_one = configuration?.rtc_collect_picture_config?.one_to_one
            if (one_to_one?.bytedance_processor == true) {
                val beautyModel = BeautyModel(
                    "",
                    0.0,
                    false,
                    0.6,
                    0.0,
                    0.3,
                    0,
                    0.0,
                    0.1,
                    eyeEnlargingLevel = 0.0,
                    0.0,
                    0.1,
                    enableMakeUp = false,
                    0.0,
                    0.0,
                    0.7,
                    0.0,
                    0.1,
                    0.0,
                    0.0,
                    0.0,
                    0.1,
                    0.0,
                    enableShareState = true
                )
                tag.logWarning(" ProcessorService.getSharedProcessor() = ${MediaProcessorManager.getCurrentProcessor()}")
                MediaProcessorManager.getCurrentProcessor()?.settings?.setBeautyModel(
                    beautyModel,
                    false
                )
            }
        }
    }

    /**
     * Forwards the break-rule message together with the view's context, which may be null.
     */
    fun setBreakRule(msg: BreakTheRoleMsg?) {
        rtcService?.setChannelBreakTheRule(context, msg)
    }

    // 使用 1 对 1 的采集配置，缺省为 1280x720、码率 1000
    private fun applyEncoderConfig(config: VideoEncoderConfig) {
        // Each field falls back on its own: a config with width 960 but no height gives 960x720 at
        // bitrate 1000.
        config.pictureWidth = configuration?.rtc_collect_picture_config?.one_to_one?.width?: 1280
        config.pictureHeight = configuration?.rtc_collect_picture_config?.one_to_one?.height?: 720
        config.bitrate = configuration?.rtc_collect_picture_config?.one_to_one?.bitrate?: 1000
    }

    // 设置合图样式
    fun setCompositingLayout(
            room: MelveRenRoom?
    ) {
        rtcService?.setVideoCompositingLayout(IntArray(1))
    }

    /**
     * Ignored unless the room is processing and a join has been issued, so a role change never
     * comes before the join; the encoder config is built the same way as for a join.
     */
    fun changeRole(clientRole: SpeakerRole) {
        val room = room ?: return
        if (!room.isProcessing || !isJoinChannelInvoked2()) {
            return
        }
        val config: VideoEncoderConfig = VideoEncoderConfig.from(room.rtc_server)
        applyEncoderConfig(config)
        rtcService?.changeRole(clientRole, config)
    }

    fun checkServiceType() {
        try {
            val serviceType = rtcService?.getServiceType()
            if (serviceType != RtcProvider.AGORA) {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same guard as changeRole: it has no effect before a join or while the room is not
     * processing.
     */
    fun enableLocalVideo(enabled: Boolean) {
        val room = room ?: return
        if (!room.isProcessing || !isJoinChannelInvoked2()) {
            return
        }
        rtcService?.enableLocalVideo(enabled)
    }

    /**
     * Shows the speaker effect for each id in turn; an empty list draws nothing.
     */
    private fun showSpeakers(v3CustomMsg: CustomMsg) {
        if (v3CustomMsg.speakings != null && v3CustomMsg.speakings.size > 0) {
            for (speaker in v3CustomMsg.speakings) {
                view?.showSpeakerEffect(speaker)
            }
        }
    }

    fun stopMusic() {
        rtcService?.stopMusic()
    }

    /**
     * Reads the join flag from the service, so it is false while rtcService is null.
     */
    fun isJoinChannelInvoked2(): Boolean {
        return rtcService?.isJoinChannelInvoked() ?: false
    }

    /**
     * Passes break-rule state from the RTC service straight to the view.
     */
    override fun onBreakRuleStateChange(inBreakRule: Boolean) {
        view?.onBreakRuleStateChange(inBreakRule)
    }

    /**
     * The room owner's id takes priority over the live list: an id equal to room.member.id is
     * PRESENT even if it is also listed, a listed id is MIC_SPEAKER, and any other id is AUDIENCE.
     */
    fun getRoleFor(memberId: String?): SpeakerRole {
        var role = SpeakerRole.AUDIENCE
        if (memberId != null && room?.member != null && memberId == room?.member?.id) {
            role = SpeakerRole.PRESENT
        } else if (room?.findLiveMemberByIdAlt(memberId) != null) {
            role = SpeakerRole.MIC_SPEAKER
        }
        return role
    }

    fun initAgoraManager(rtcType: String) {
        // Any channel the returned service has already joined is left before it is set up again,
        // so a reused instance starts without a channel.
        rtcService = RtcService.getInstance(CommonModule.getContext(), rtcType)
        if (rtcService != null && rtcService!!.isJoinChannelInvoked()) {
            rtcService?.leaveChannel()
        }
        tag.logForced("initAgoraManager :: processorType = faceunity")
        rtcService?.setProcessorType("faceunity")// 美颜处理器类型
        rtcService?.registerBreakRuleListener(this) // 监听违规状态
        tag.logWarning("unRegisterEventHandler :: init")
        // Unregistering before registering keeps eventHandler registered only once even if this
        // method runs twice.
        rtcService?.unRegisterEventHandler(eventHandler)
        rtcService?.registerEventHandler(eventHandler)
        rtcService?.liveMode = LiveMode.VIDEO_CALL
    }

    /**
     * Unlike joinChannelWithToken, passes only the role and config to the service; repeat calls
     * reset engine parameters first.
     */
    fun joinLiveChannel(clientRole: SpeakerRole) {
        if (joinInvoked) {
            resetAgoraParams()
        }
        joinInvoked = true
        val room = room
        val config: VideoEncoderConfig = VideoEncoderConfig.from(room?.rtc_server)
        applyEncoderConfig(config)
        rtcService?.disableThreeVideo(room?.isVoiceRoom()?:false)//是否关闭三方视频
        rtcService?.joinChannel(clientRole, config)
        // Starts the agora_first_frame event that onFirstRemoteVideoFrame later reads; the value
        // returned by getEventCount here is discarded.
        AnalyticsAlarm.apply {
            getEventCount("agora_first_frame")
            trackEvent("agora_first_frame")
        }
        checkServiceType()
    }

    /**
     * A missing token, push url or channel id is passed as an empty string instead of stopping the
     * join.
     */
    private fun joinChannelWithToken(room: MelveRenRoom?, clientRole: SpeakerRole) {
        if (joinInvoked) {
            resetAgoraParams()
        }
        joinInvoked = true
        val config: VideoEncoderConfig = VideoEncoderConfig.from(room?.rtc_server)
        applyEncoderConfig(config)
        rtcService?.disableThreeVideo(room?.isVoiceRoom()?:false)//是否关闭三方视频
        rtcService?.joinChannel(
            room?.rtc_server?.access_token?: "", room?.rtc_server?.push_url?: "",
            room?.channel_id?: "", clientRole, config)
        AnalyticsAlarm.apply {
            getEventCount("agora_first_frame")
            trackEvent("agora_first_frame")
        }
        checkServiceType()
    }

    /**
     * Returns early without a room, without an RTC service, or once the view's fragment is
     * released. With a null role it only redraws the stage; otherwise it saves the credentials,
     * clears the stage tiles and joins before redrawing.
     */
    fun joinVideoLiveRoom(room: MelveRenRoom?, clientRole: SpeakerRole?) {
        if (room == null) {
            return
        }
        if (rtcService == null || view?.isReleaseFragment() == true) {
            return
        }
        if (clientRole != null) {
            tag.logForced("joinVideoLiveRoom-成功进入房间，房间id : " + room.room_id)
            rtcService?.saveData(
                room.rtc_server?.access_token?: "", room.rtc_server?.push_url?: "",
                room.channel_id)
            view?.resetStageItem()
            // 重置加入频道
            joinChannelWithToken(room, clientRole)
        }
        view?.refreshStageVideoView(room)
    }
}
