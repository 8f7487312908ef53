/*
 * Runs the RTC session of a video live room and turns engine callbacks into room UI updates,
 * room-state changes, monitoring reports and fee collection. initRtc obtains an IRtcService and
 * registers the single rtcEventHandler. The join methods then enter the channel with a role and an
 * encoder size, and onDestroy undoes the registrations. Most callbacks compute ids on the calling
 * thread and then touch roomView, roomState on the LiveVideoManager, or collectFees on the main
 * thread. Every RTC call goes through the nullable rtcService, so nothing happens before initRtc.
 * A join that returns a non-zero code goes to retryJoinChannel, which leaves the channel, resets
 * engine parameters and re-enters the room after a short delay.
 */
package com.daltavia.ui.live.video.mvp

import app.analytics2.EventLogger
import app.analytics2.SensorsTracker
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import callback.ApiCallback
import app.apm.ApmSdk
import app.InviteDialogGuard
import app.core.BreakRuleListener
import com.daltavia.common.utils.DensityUtils
import app.core.utils.activity.ActivityHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.AesUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.core.rtc.RtcService
import com.daltavia.core.rtc.config.VideoEncoderConfig
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getAgoraRole
import com.daltavia.model.ext.getInviteMale
import com.daltavia.model.ext.getPayInviteMale
import com.daltavia.model.ext.getSortedStageUids
import com.daltavia.model.ext.getStageAllMemberIds
import com.daltavia.model.ext.inVideoInvide
import com.daltavia.model.ext.isPrivateVideo
import com.daltavia.model.ext.useCDNPull
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.base.utils.LiveServiceTracker.SceneType
import com.daltavia.ui.live.base.utils.LiveServiceTracker.ServiceType
import com.daltavia.ui.live.monitor.EventVideoTemperature
import com.daltavia.ui.live.video.bean.VideoInvite
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.ExperienceCards
import app.util.CommonModule
import app.live.floating.LiveVideoFloatManager
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import java.util.Timer
import live.LiveKeys
import app.live.LiveVideoManager
import app.live.VideoRoomRequestModule
import app.obtenix.LiveRoomCallbacks
import app.mask.Mask
import app.mask.MaskState
import media.MediaProcessorManager
import monitor.IVideoTemperatureTask
import app.live.report.LiveEventReporter
import app.rtc.ErrorMessages
import app.rtc.LiveStreamStatus
import app.rtc.RoomMode
import app.rtc.RtcProvider
import app.rtc.SpeakerRole
import app.rtc.StreamProfile
import app.rtc.event.RtcEventHandler
import app.common2.ToastUtil
import app.util5.ConnectMicTracker
import app.util5.PrefUtils
import app.util5.ThreadUtils
import app.util5.describeVideoRoom
import app.util5.logDebug
import app.util5.logForced
import app.util5.logVerbose
import app.util5.logWarning

/**
 * Presenter for the video room built on BaseVideoPresenter. It is also a BreakRuleListener, so
 * initRtc can register it with the RTC service and onDestroy can unregister it.
 */
class AgoraPresenter(liveView: LiveRoomCallbacks?, viewModel: LiveVideoManager?) :
        BaseVideoPresenter(liveView, viewModel), BreakRuleListener {

    private var mLiveView: LiveRoomCallbacks? = liveView

    /**
     * Public to read but only settable inside the class; release() nulls it, after which every
     * viewModel?. call in this presenter silently does nothing.
     */
    var viewModel: LiveVideoManager? = viewModel
        private set

    /**
     * Minimum gap between two speaker-effect refreshes in onAudioVolumeIndication. With 400,
     * qualifying reports at 500 ms and 700 ms give one refresh, because 700 - 500 is not over 400;
     * a further report at 950 ms gives a second.
     */
    private var speakIntervalMs: Long = 400 // 触发一次喇叭的时间间隔

    /**
     * Bound to the main looper and used for the delayed CDN layout, the push retry and the join
     * retry. onDestroy clears every pending callback on it, so none of these can run after
     * destroy.
     */
    val mainHandler: Handler? = Handler(Looper.getMainLooper())

    override val presenterName: String = "AgoraPresenter"

    /**
     * One handler object kept in a field. initRtc can then unregister it before registering, so
     * repeated init calls never add it twice, and onDestroy removes exactly this instance.
     */
    private val rtcEventHandler: RtcEventHandler = object : RtcEventHandler {

        // The packet is read as an int through bytesToInt and passed to the lyric view as a
        // position. Null data sends -1, and the view is only touched on the main thread.
        override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
            super.onStreamMessage(uid, streamId, data)
            var position = -1
            if (data != null) {
                position = ActivityHelper.bytesToInt(data)
            }
            ThreadUtils.runOnMainThread {
                roomView?.refreshLyricView(position)
            }
            logWarning(presenterName, "在 5 秒内按照顺序收到了对方发送的数据包-onStreamMessage :: uid = $uid, streamId = $streamId, position = $position")
        }

        override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {
            super.onRtcStats(stats)
        }

        // Only state 4 is sent to analytics as a video failure, together with the engine's reason
        // code; every other state is only logged.
        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            logWarning(presenterName, "onRemoteVideoStateChanged :: uid = $uid, state = $state, reason = $reason")
            if (4 == state) {
                EventLogger.newEvent("android_live_video_fail")
                    .putString("android_live_video_type", "rtc")
                    .putInt("android_live_video_fail_reason", reason)
                    .commit()
            }
        }

        // The engine's numeric uid is turned into the app's encrypted member id with the MEMBER
        // key, because stage items are keyed by that id. The conversion happens before the hop to
        // the main thread.
        override fun onUserOffline(uid: Int, elapsed: Int) {
            val encrypt = AesUtil.encryptUnsignedInt(uid, AesUtil.AesKeys.MEMBER)
            ThreadUtils.runOnMainThread {
                logVerbose(presenterName, "有主播离开频道-onUserOffline :: uid = $uid")
                roomView?.resetStageItem(encrypt)
            }
        }

        // A joining uid is compared, in encrypted form, with the room's member; a match sets
        // roomState.callback to LIVING. The stage is then rebuilt. Room info is fetched again when
        // the local user is on seat, or when the joiner is not among the stage member ids, which
        // means the local room copy is out of date.
        override fun onUserJoined(uid: Int, elapsed: Int) {
            val encrypt = AesUtil.encryptUnsignedInt(uid, AesUtil.AesKeys.MEMBER)
            ThreadUtils.runOnMainThread {
                logWarning(presenterName, "有主播加入了频道-onUserJoined :: uid = $uid")
                // The room can be gone by the time the main-thread block runs; in that case
                // nothing is refreshed.
                val videoRoom = room ?: return@runOnMainThread
                val member = videoRoom.member
                if (member != null && !StringUtils.isEmptyString(member.member_id) && videoRoom.member.member_id == encrypt) {
                    viewModel?.roomState?.callback = LiveStreamStatus.LIVING
                }
                roomView?.resetStageItem(encrypt)
                roomView?.refreshStageVideoView(videoRoom)
                // Example: for a viewer who is not on seat, a joiner whose id is already among
                // getStageAllMemberIds causes no fetch, while an unknown joiner triggers
                // fetchRoomInfo.
                if (isOnSeat) {
                    viewModel?.fetchRoomInfo(videoRoom, false, viewModel?.roomState?.source, viewModel?.roomState?.title)
                } else if (!videoRoom.getStageAllMemberIds().contains(encrypt)) {
                    //拉取最新房间信息
                    viewModel?.fetchRoomInfo(videoRoom, false, viewModel?.roomState?.source, viewModel?.roomState?.title)
                }
                if (videoRoom.isAudioEvvaNix) {
                    roomView?.setTextLoadingVisibility(videoRoom, encrypt, View.GONE)
                }
                // Only a seat holder reacts to the room's male joining; checkPayForEvvaNix charges
                // only in the isAudioEvvaNix case with a paid invite.
                if (isOnSeat && !StringUtils.isEmptyString(encrypt) && encrypt == videoRoom.getMaleId()) {
                    checkPayForEvvaNix(videoRoom.getMaleId())
                }
            }
        }

        // Acts only for a user not on seat. The local uid is decrypted from currentMember before
        // the hop. An AUDIENCE to MIC_SPEAKER change refreshes the stage and data, starts the live
        // timer, charges a free invite (getPayInviteMale null) at once and runs the EvvaNix pay
        // check. Any other change stops the live timer. Both paths clear the
        // expression_favor_state preference.
        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            val uid: Int = AesUtil.decryptToInt(currentMember?.id, AesUtil.AesKeys.MEMBER)
            ThreadUtils.runOnMainThread {
                logWarning(presenterName, "角色发生变化-onClientRoleChanged :: oldRole = $oldRole, newRole = $newRole")
                if (!isOnSeat) {
                    if (oldRole == SpeakerRole.AUDIENCE.value && newRole == SpeakerRole.MIC_SPEAKER.value) {
                        val beSpeaker = isOnSeat
                        roomView?.refreshStageVideoView(room)
                        roomView?.refreshData(room)
                        roomView?.setLiveTimer(true)
                        //免费邀请-立即支付
                        if (null != room && null == room?.getPayInviteMale()) {
                            logWarning(presenterName, "角色发生变化-onClientRoleChanged :: free invite go pay")
                            collectFees(uid)
                        }
                        if (!beSpeaker) {
                            checkPayForEvvaNix(currentMember?.id)
                        }

                        // The tracking label comes from micSeatState. If it equals the audience
                        // role the label means voice to video, and if it equals the host role it
                        // means video to voice. Otherwise it is a direct connection, video when
                        // the room has a video invite for the current member and voice if not.
                        var liveMode = ""
                        val micSeatState = roomController?.micSeatState
                        if (micSeatState == roomController?.micRoleAudience) {
                            liveMode = "语音转视频"
                        } else if (micSeatState == roomController?.micRoleHost) {
                            liveMode = "视频转语音"
                        } else {
                            val inVideoInvide = room?.inVideoInvide(currentMember?.id)
                            liveMode = if (inVideoInvide != null) {
                                "视频直连"
                            } else {
                                "语音直连"
                            }
                        }
                        ConnectMicTracker.trackVideoRoomMic(
                            InviteDialogGuard.getAppContext(), room, null, null, liveMode
                        )
                    } else {
                        roomView?.setLiveTimer(false)
                    }
                    PrefUtils.commitString(InviteDialogGuard.getAppContext(), "expression_favor_state", "")
                }
            }
        }

        override fun onAudioMixingFinished() {
            super.onAudioMixingFinished()
        }

        override fun onAudioRouteChanged(routing: Int) {
            super.onAudioRouteChanged(routing)
        }

        // Marks the service as joined, resets the headset, reports the enter success and rebuilds
        // the stage. A viewer not on seat whose invite is free is charged here with the engine
        // uid; paid invites are charged later, on first frames. The temperature event is posted
        // with true here, while onRtcStatsUpdated posts false.
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            ThreadUtils.runOnMainThread {
                rtcService?.resetHeadSet()
                rtcService?.setChannelJoined(true)
                LiveServiceTracker.getInstance()
                    .reportEnterSuccess(SceneType.VIDEO_ROOM, ServiceType.AGORA)
                logWarning(presenterName, "客户端登录成功-onJoinChannelSuccess :: uid = $uid")
                roomView?.hideErrorMsgLayout()
                val beSpeaker = isOnSeat
                roomView?.refreshStageVideoView(room)
                //免费邀请-立即支付
                if (!beSpeaker && null != room && null == room?.getPayInviteMale()) {
                    logWarning(presenterName, "客户端登录成功-onJoinChannelSuccess :: free invite go pay")
                    collectFees(uid)
                }
                if (room?.isAudioEvvaNix == true) {
                    roomView?.setTextLoadingVisibility(room!!, currentMember?.id, View.GONE)
                }
                if (!beSpeaker) {
                    checkPayForEvvaNix(currentMember?.id)
                }
                EventBusManager.post(EventVideoTemperature(room, true))
            }
        }

        // A zero frozen rate is not reported. A null stats object passes the filter and is
        // reported as the string "null".
        override fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats?) {
            if (stats != null && stats.frozenRate == 0) {
                return
            }
            ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "rtc_stuck_ratio", stats?.frozenRate.toString(), AudioStuckTracker)
        }

        override fun onAudioEffectFinished(soundId: Int) {
            super.onAudioEffectFinished(soundId)
        }

        // Being banned by the server leads to kickOutIfNeeded, which only re-requests room entry
        // when the rtc_kickout_new flag is set.
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            if (reason == Constants.CONNECTION_CHANGED_BANNED_BY_SERVER) {
                kickOutIfNeeded()
            }
            logForced(presenterName, "onConnectionStateChanged :: state =  $state reason  = $reason")
        }

        // State 3 on API 28 or higher cancels any old timer and creates a fresh Timer. A
        // PresenterTimerTask is then scheduled after close_video_room_time seconds, so 30 becomes
        // 30000 ms; without that setting the new timer stays empty. Any other state cancels the
        // pending task, so a camera that recovers before the delay stops the task from running.
        override fun onLocalVideoStateChanged(state: Int, error: Int) {
            logForced(presenterName, " onLocalVideoStateChanged :: 状态 -> $state" + "error->" + error)
            if (state == 3 && Build.VERSION.SDK_INT >= 28) {
                SensorsTracker.trackEvent("三方公开直播间麦上人数摄像头回收_关播")
                timer?.cancel()
                timer = Timer()
                val timerTask = PresenterTimerTask(this@AgoraPresenter)
                if (v3Configuration?.close_video_room_time != null) {
                    timer?.schedule(timerTask, v3Configuration?.close_video_room_time!! * 1000)
                    logForced(presenterName, "run:  onLocalVideoStateChanged close_video_room_time:" + v3Configuration?.close_video_room_time!! * 1000)
                }
            } else {
                timer?.cancel()
                if (state == 1 || state == 2) {
                    SensorsTracker.getEventCount("三方公开直播间麦上人数摄像头回收_关播")
                }
            }
        }

        // A positive rendered frame rate is handed to the room's temperature task as a
        // RemoteFpsAction. The frozen-rate report after that follows the same zero filter as the
        // audio stats.
        override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {
            val outputFrameRate = stats?.rendererOutputFrameRate ?: 0
            if (outputFrameRate > 0) {
                viewModel?.roomState?.videoRoom?.let { videoRoom ->
                    val temperatureTask = ApmSdk.getTemperatureTask(videoRoom.room_id) as IVideoTemperatureTask?
                    temperatureTask?.setActionCallback(RemoteFpsAction(stats))
                }
            }
            if (stats != null && stats.frozenRate == 0) {
                return
            }
            ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "rtc_stuck_ratio", stats?.frozenRate.toString(), VideoStuckTracker)
        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            super.onLocalAudioStateChanged(state, error)
        }

        // Builds one SPEAKINGS message per report. The engine reports the local user as uid 0,
        // which is mapped to currentMember's id, while every other uid is encrypted. Only volumes
        // above 40 count. Example: entries with volume 55 and 20 give one id, and showSpeakers
        // runs only if speakIntervalMs has passed since the last refresh.
        override fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
            speakers ?: return
            ThreadUtils.runOnMainThread {
                if (speakers.isNotEmpty()) {
                    val customMsg = CustomMsg(CustomMsgType.SPEAKINGS)
                    customMsg.account = currentMember?.id
                    for (speaker: IRtcEngineEventHandler.AudioVolumeInfo in speakers) {
                        val id = if (speaker.uid == 0) {
                            currentMember?.id
                        } else {
                            AesUtil.encryptUnsignedInt(speaker.uid, AesUtil.AesKeys.MEMBER)
                        }
                        if (speaker.volume > 40) {
                            customMsg.speakings.add(id)
                        }
                    }
                    if (customMsg.speakings.size > 0 && System.currentTimeMillis() - speakStartTime > speakIntervalMs) {
                        speakStartTime = System.currentTimeMillis()
                        showSpeakers(customMsg)
                    }
                }
            }
            for (info: IRtcEngineEventHandler.AudioVolumeInfo in speakers) {
                if (info.uid == 0) {
                    currentMember
                }
            }
        }

        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
            ThreadUtils.runOnMainThread {
                roomView?.hideErrorMsgLayout()
            }
        }

        // Code 18 is dropped entirely and not even reported. Code 17 hides the error layout. Other
        // codes with a non-empty message show a toast, except that expired or invalid tokens go to
        // retryJoinChannel when token_failure_rejoin is on. Every code except 18 is reported as
        // "code:desc".
        override fun onError(errCode: Int) {
            ThreadUtils.runOnMainThread {
                if (errCode == 18)
                    return@runOnMainThread
                val desc = ErrorMessages.getMessage(errCode)
                if (errCode == 17) {
                    roomView?.hideErrorMsgLayout()
                } else if (!StringUtils.isEmptyString(desc)) {
                    if (Constants.ERR_TOKEN_EXPIRED == errCode
                            || Constants.ERR_INVALID_TOKEN == errCode) {
                        if (v3Configuration?.video_room_channel_opt?.token_failure_rejoin == true) {
                            retryJoinChannel(errCode)
                        } else {
                            ToastUtil.showToast(desc)
                        }
                    } else {
                        ToastUtil.showToast(desc)
                    }
                }
                LiveServiceTracker.getInstance()
                    .reportEnterError(SceneType.VIDEO_ROOM, ServiceType.AGORA, "$errCode:$desc")
            }
        }

        // Hides the local loading text and sets isWasOpened, which onFirstRemoteVideoFrame needs
        // before it charges a viewer. A viewer not on seat with a paid invite is charged here with
        // the decrypted local uid.
        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
            val uid: Int = AesUtil.decryptToInt(currentMember?.id, AesUtil.AesKeys.MEMBER)
            ThreadUtils.runOnMainThread {
                logForced(presenterName, "本地视频第一帧已显示-onFirstLocalVideoFrame ::")
                roomView?.setTextLoadingVisibility(room, currentMember?.id, View.GONE)
                viewModel?.roomState?.isWasOpened = true
                //免费邀请-立即支付
                if (!isOnSeat && null != room && null != room?.getPayInviteMale()) {
                    logWarning(presenterName, "双方视频第一帧已显示-onFirstLocalVideoFrame :: not free invite go pay")
                    collectFees(uid)
                }
            }
        }

        override fun onMaskStateChange(newMask: MaskState, oldMaskList: List<Mask>) {
            super.onMaskStateChange(newMask, oldMaskList)
        }

        // Without the rejoin flag, the client leaves and forces a fresh room fetch. With the flag
        // on, nothing happens here, and token errors are retried through onError instead.
        override fun onRequestToken() {
            if (v3Configuration?.video_room_channel_opt?.token_failure_rejoin != true) {
                ThreadUtils.runOnMainThread {
                    viewModel?.stopLiveAndLeave()
                    viewModel?.fetchRoomInfo(room, true, viewModel?.roomState?.source, viewModel?.roomState?.title)
                }
            }
        }

        override fun onLastmileProbeResult(result: IRtcEngineEventHandler.LastmileProbeResult?) {
            super.onLastmileProbeResult(result)
        }

        // Error codes 10 and 154 remove the push stream on the main thread. The message text only
        // labels the log line.
        override fun onStreamUnpublished(url: String?, errCode: Int) {
            ThreadUtils.runOnMainThread {
                //rtmp推流错误
                if (errCode == 10 || errCode == 154) {
                    rtcService?.removePushStream()
                }
            }
            val message = when (errCode) {
                1 -> "rtmp 推拉流失败"
                19 -> "rtmp 现在正在推流"
                151 -> "rtmp 推拉流失败"
                else -> "rtmp 推拉流"
            }
            logForced(presenterName, "$message onStreamUnpublished :: 状态 -> $errCode")
        }

        override fun onLocalVideoSizeChanged(localUid: Int, width: Int, height: Int, localImage: Int, remoteUid: Int) {
            super.onLocalVideoSizeChanged(localUid, width, height, localImage, remoteUid)
        }

        // Every stats tick posts a temperature event with false; the join success posts it once
        // with true.
        override fun onRtcStatsUpdated(rtcStats: IRtcEngineEventHandler.RtcStats?) {
            EventBusManager.post(EventVideoTemperature(room, false))
        }

        // The joiner's encrypted id, the local uid and the male's uid are computed before the hop.
        // The first remote frame this presenter sees reports first-frame timings once, because
        // firstFrameShown is set here and never cleared. Errors from the event reporter are
        // printed and swallowed. The private-room and public-room branches then decide who gets
        // isMicOn and who is charged.
        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
            logWarning(presenterName, "客户端登录成功-onJoinChannelSuccess :: free invite go pay }")
            val encrypt = AesUtil.encryptUnsignedInt(uid, AesUtil.AesKeys.MEMBER)
            val currentUid = AesUtil.decryptToInt(currentMember?.id, AesUtil.AesKeys.MEMBER)
            val maleUid = room?.male?.let { AesUtil.decryptToInt(it.member_id, AesUtil.AesKeys.MEMBER) }
            ThreadUtils.runOnMainThread {
                if (!firstFrameShown) {
                    firstFrameShown = true
                    val eventCount = SensorsTracker.getEventCount("agora_first_frame")
                    firstFrameDuration = SensorsTracker.getEventCount("android_from_click_to_rtc_first_frame")
                    if (!isOnSeat && eventCount > 0) {
                        ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "first_frame_rtc_time", eventCount.toString(), SceneTypeApmTracker)
                    }
                    SensorsTracker.trackRtcFromClick(firstFrameDuration, false)
                    SensorsTracker.trackRtcFromJoin(eventCount, false)
                    try {
                        LiveEventReporter.reportFirstFrame("agora_first_frame", eventCount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                roomView?.setTextLoadingVisibility(room, encrypt, View.GONE)
                val videoRoom = room ?: return@runOnMainThread
                val beSpeaker = isOnSeat
                val male = videoRoom.male
                // In a private room, a viewer is charged with its own uid once its local video has
                // opened and a paid invite exists. A seat holder sets isMicOn when the frame comes
                // from invite_male, and is then charged with the male's uid.
                if (videoRoom.isPrivateVideo()) {
                    //免费邀请-立即支付
                    if (!beSpeaker && viewModel?.roomState?.isWasOpened == true && videoRoom.getPayInviteMale() != null) {
                        collectFees(currentUid)
                    }
                    if (beSpeaker) {
                        val inviteMale = videoRoom.invite_male
                        if (inviteMale != null && !StringUtils.isEmptyString(inviteMale.member.member_id)
                                && videoRoom.invite_male.member.member_id == encrypt) {
                            viewModel?.roomState?.isMicOn = true
                            logForced(presenterName, "男用户远程视频第一帧已显示-onFirstRemoteVideoFrame :: uid = $uid")
                        }
                    }
                    if (beSpeaker && videoRoom.getPayInviteMale() != null
                            && viewModel?.roomState?.isMicOn == true && null != maleUid) {
                        collectFees(maleUid)
                    }
                } else {
                    // In a public room, a frame from the room's male sets isMicOn, calls
                    // roomState.ignore(true) and charges a viewer under the same opened and
                    // paid-invite rule. For a seat holder, a frame from invite_male sets isMicOn
                    // instead.
                    if (male != null && !StringUtils.isEmptyString(male.member_id) && male.member_id == encrypt) {
                        viewModel?.roomState?.isMicOn = true
                        viewModel?.roomState?.ignore(true)
                        logForced(presenterName, "女用户远程视频第一帧已显示-onFirstRemoteVideoFrame :: uid = $uid")

                        //免费邀请-立即支付
                        if (!beSpeaker && viewModel?.roomState?.isWasOpened == true && videoRoom.getPayInviteMale() != null) {
                            logWarning(presenterName, "双方视频第一帧已显示-onFirstRemoteVideoFrame :: not free invite go pay")
                            collectFees(currentUid)
                        }
                    } else if (beSpeaker) {
                        val inviteMale = videoRoom.invite_male
                        if (inviteMale != null && !StringUtils.isEmptyString(inviteMale.member.member_id)
                                && videoRoom.invite_male.member.member_id == encrypt) {
                            viewModel?.roomState?.isMicOn = true
                            logForced(presenterName, "男用户远程视频第一帧已显示-onFirstRemoteVideoFrame :: uid = $uid")
                        }
                    }
                    // The seat holder charges the male only after isMicOn has been set by one of
                    // the branches above, and only when the male's uid could be decrypted.
                    if (beSpeaker && videoRoom.getPayInviteMale() != null && viewModel?.roomState?.isMicOn == true && null != maleUid) {
                        collectFees(maleUid)
                    }//男方第一帧显示
                }// 非私密房
            }
        }

        override fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int) {
            logForced(presenterName, "rtmp推拉流状态改变 :: $url    state -> $state     errCode -> $errCode")
        }

        // After a delay the compositing layout is reset and the CDN push is retried. The delay
        // comes from push_cdn_delay_time keyed by the current member's uid as a string, in
        // seconds, with 0 when there is no entry; for example, an entry of 2 gives 2000 ms.
        override fun onStreamPublished(url: String?, error: Int) {
            mainHandler?.postDelayed({
                if (room != null) {
                    rtcService?.setVideoCompositingLayout(room?.getSortedStageUids() ?: intArrayOf())
                    rtcService?.retryPushToCDN()
                }
            }, (v3Configuration?.push_cdn_delay_time?.get("${currentMember?.uid.toString().trim()}") ?: 0) * 1000L)
        }

        // Only a positive sent frame rate is passed to the room's temperature task, as a
        // LocalFpsAction.
        override fun onLocalVideoStats(stats: IRtcEngineEventHandler.LocalVideoStats?) {
            if ((stats?.sentFrameRate ?: 0) > 0) {
                viewModel?.roomState?.videoRoom?.let { videoRoom ->
                    val temperatureTask = ApmSdk.getTemperatureTask(videoRoom.room_id) as IVideoTemperatureTask?
                    temperatureTask?.setActionCallback(LocalFpsAction(stats))
                }
            }
        }

        // Audio quality is only checked against the SOS view while the user is on seat and the
        // room is known.
        override fun onAudioQuality(uid: Int, quality: Int, delay: Short, lost: Short) {
            ThreadUtils.runOnMainThread {
                if (isOnSeat && room != null) {
                    roomView?.checkLiveSOSView(uid, room!!)
                }
            }
        }

        // The play-state flag is true for state 710, the log's playing state, and false for 711
        // and 713. With 713 and error 723, a singer in KTV single mode leaves the KTV room and a
        // singer in chorus mode requests the chorus program again. Other states leave the flag
        // unchanged, and the durations are read only for the log.
        override fun onAudioMixingStateChanged(state: Int, errCode: Int) {
            val musicDuration = rtcService?.getAudioMixingDuration()
            val musicCurrDuration = rtcService?.getAudioMixingCurrentPosition()
            when (state) {
                710 -> {
                    logWarning(presenterName, "onAudioMixingStateChanged-音乐文件正常播放 :: musicDuration = $musicDuration, musicCurrDuration = $musicCurrDuration")
                    rtcService?.setIsPlayAudioMixing(true)
                }
                711 -> {
                    logWarning(presenterName, "onAudioMixingStateChanged-音乐文件暂停播放 :: musicDuration = $musicDuration, musicCurrDuration = $musicCurrDuration")
                    rtcService?.setIsPlayAudioMixing(false)
                }
                713 -> {
                    logWarning(presenterName, "onAudioMixingStateChanged-音乐文件停止播放 :: musicDuration = $musicDuration, musicCurrDuration = $musicCurrDuration")
                    if (errCode == 723) {
                        val mode = roomController?.ktvProgram?.mode
                        if (mode == LiveKeys.ktvSingleKey()) {
                            if (roomController?.ktvProgram?.isSinger(currentMember?.id) == true) {
                                roomController?.exitKtvRoom(LiveKeys.ktvSingleKey(), "")
                            }
                        } else if (mode == LiveKeys.ktvChorusKey()) {
                            if (roomController?.ktvProgram?.isSinger(currentMember?.id) == true) {
                                roomController?.requestKtvProgram(LiveKeys.ktvChorusKey(), "", room?.presenterId)
                            }
                        }
                        rtcService?.setIsPlayAudioMixing(false)
                    } else {
                        rtcService?.setIsPlayAudioMixing(false)
                    }
                }
            }
        }

        override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {

        }
    }

    /**
     * Filled by initRtc from RtcService.getInstance; while it is null every RTC call in this class
     * is skipped.
     */
    var rtcService: IRtcService? = null

    /**
     * Time of the last speaker-effect refresh. It starts at 0, so the first qualifying volume
     * report always passes the interval check.
     */
    private var speakStartTime: Long = 0
    /**
     * The click-to-first-frame count, captured once at the first remote frame and read through
     * getFirstFrameDurationBoxed.
     */
    var firstFrameDuration: Int = 0
    private var firstFrameShown: Boolean = false
    /**
     * When true, stopLive calls release() instead of leaving the channel.
     */
    var showFloatVideo: Boolean = false
    /**
     * Timer for the camera-close task. It is replaced on each state 3, cancelled on other local
     * video states and cancelled and nulled in onDestroy.
     */
    private var timer: Timer? = null
    /**
     * Blocks overlapping retries. It is set when a retry starts and cleared only when
     * retryJoinChannel receives code 0.
     */
    private var retryingJoin: Boolean = false
    /**
     * False until the first join; each later join resets the engine parameters first.
     */
    private var needSetEngine: Boolean = false

    /**
     * Takes the capture size from the three_video config, falling back to 1280 for width and 720
     * for height separately, so a config with only a width still gets height 720.
     */
    fun applyPictureSize(encoderConfig: VideoEncoderConfig) {
        encoderConfig.pictureWidth = v3Configuration?.rtc_collect_picture_config?.three_video?.width
                ?: 1280
        encoderConfig.pictureHeight = v3Configuration?.rtc_collect_picture_config?.three_video?.height
                ?: 720
    }

    /**
     * Stage uids are laid out in getSortedStageUids order; a null list sends an empty layout.
     */
    fun updateCompositingLayout(videoRoom: VideoRoom) {
        val sortedStageUids = videoRoom.getSortedStageUids()
        rtcService?.setVideoCompositingLayout(sortedStageUids ?: intArrayOf())
    }

    fun showSpeakers(customMsg: CustomMsg) {
        val speakings = customMsg.speakings
        if (speakings != null && speakings.size > 0) {
            for (id: String in customMsg.speakings) {
                roomView?.showSpeakerEffect(id)
            }
        }
    }

    /**
     * Charges only in an isAudioEvvaNix room that has a paid invite. The encrypted member id is
     * decrypted back to the numeric uid that collectFees expects.
     */
    private fun checkPayForEvvaNix(uid: String?) {
        if (room?.isAudioEvvaNix == true && room?.getPayInviteMale() != null) {
            logWarning(presenterName, "角色发生变化-onClientRoleChanged ::  go pay")
            collectFees(AesUtil.decryptToInt(uid, AesUtil.AesKeys.MEMBER))
        }
    }

    fun stopMusic() {
        rtcService?.stopMusic()
    }

    /**
     * Passes the message's room to setVideoRoomIfSameRoom. The stage is rebuilt from the message
     * only when the local role is AUDIENCE.
     */
    fun handleCustomMsg(customMsg: CustomMsg) {
        val videoRoom = customMsg.videoRoom
        viewModel?.roomState?.setVideoRoomIfSameRoom(videoRoom)

        val role = rtcService?.getRole()
        val audience = (role == SpeakerRole.AUDIENCE)
        if (videoRoom != null && audience) {
            roomView?.refreshStageVideoView(videoRoom)
        }
    }

    /**
     * Does nothing without a current room. Otherwise it marks the push as not yet successful and
     * prefers the room's rtc_server push_url, then the message's push_url, then an empty string.
     * The layout is reapplied 3000 ms later on the main handler.
     */
    fun changePresenterCDN(customMsg: CustomMsg) {
        logForced(presenterName, "changePresenterCDN -------------- " + customMsg.videoRoomMsg?.videoRoom.describeVideoRoom())
        viewModel?.roomState?.setVideoRoomIfSameRoom(customMsg.videoRoomMsg?.videoRoom)
        val service = getRtcServiceInstance()
        if (room != null) {
            service?.setPushSuccess(false)
            logForced(presenterName, "changePresenterCDN =========== " + customMsg.videoRoomMsg?.videoRoom?.push_url)
            val pushUrl = if (!StringUtils.isEmptyString(room?.rtc_server?.push_url)) {
                room?.rtc_server?.push_url
            } else {
                customMsg.videoRoomMsg?.videoRoom?.push_url ?: ""
            }
            service?.setPushUrl(pushUrl)
            mainHandler?.postDelayed({
                service?.setVideoCompositingLayout(room?.getSortedStageUids() ?: intArrayOf())
            }, 3000L)
        }
    }

    /**
     * The role is switched only while the room is live and a join was invoked, with an encoder
     * built from rtc_server and sized by applyPictureSize.
     */
    fun changeRole(clientRole: SpeakerRole, room: VideoRoom?) {
        if (room?.beLive() == true && isChannelJoined()) {
            val encoderConfig = VideoEncoderConfig.from(room.rtc_server)
            applyPictureSize(encoderConfig)
            rtcService?.changeRole(clientRole, encoderConfig)
        }
    }

    /**
     * Re-requests room entry with the current room mode, but only when rtc_kickout_new is set;
     * RoomInfoCallback handles the result.
     */
    private fun kickOutIfNeeded() {
        if (v3Configuration?.video_room_channel_opt?.rtc_kickout_new == true) {
            val mode = room?.mode
            viewModel?.requestRoomEnter(room, false, "", RoomInfoCallback(mode, this))
        }
    }

    fun clearWatermark() {
        rtcService?.clearWatermark()
    }

    /**
     * Returns early without a room or a valid activity, and returns for a viewer not on seat whose
     * sex is 1. The invite is looked up by the encrypted userId, and nothing is charged without
     * one. A blind-date experience card on a paid invite in a visible room initialises add-time
     * and schedules consumption only when the card is NORMAL; otherwise the method returns. Every
     * other invite is scheduled with TYPE_NONE.
     */
    fun collectFees(userId: Int) {
        if (room == null || !ActivityUtils.isActivityValid(context)) {
            return
        }
        val inviteMale = room?.getInviteMale(AesUtil.encryptUnsignedInt(userId, AesUtil.AesKeys.MEMBER))
        logWarning(presenterName, "collectFees :: inviteMale::${inviteMale == null}")
        val beSpeaker = isOnSeat
        if (!beSpeaker && currentMember?.sex == 1) {
            return
        }
        if (null != inviteMale) {
            // The callback reads this variable, so it must be set before scheduling for onSuccess
            // to refresh the experience cards.
            var which: Int = VideoRoomRequestModule.TYPE_NONE
            val apiCallback = object : ApiCallback<Any?> {
                override fun onStart() {}

                override fun onError(msg: String?) {}

                override fun onSuccess(obj: Any?) {
                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }
                    if (which == VideoRoomRequestModule.TYPE_EXPERIENCE_CARD) {
                        roomView?.refreshExperienceCards(roomView?.getExperienceCards()
                                ?: -1, false)
                    }
                }

                // Runs after success or error alike and refreshes the male's experience cards, as
                // long as the activity is still valid.
                override fun onFinish() {
                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }
                    viewModel?.refreshMaleExperienceCards()
                }
            }
            val payFee = inviteMale.pay_fee
            val fixedCall: Boolean = (payFee == VideoInvite.PayFee.FREE)
            if (null != inviteMale.card
                    && ExperienceCards.Category.VIDEO_BLIND_DATE == inviteMale.card?.category
                    && !fixedCall && room?.unvisible == false) {
                roomView?.initAddTimeUsingRoses(room, 0)
                if (inviteMale.card?.status == ExperienceCards.Status.NORMAL) {
                    which = VideoRoomRequestModule.TYPE_EXPERIENCE_CARD
                    viewModel?.videoRequest?.scheduleRoseConsumption(beSpeaker, room, which, fixedCall, payFee, apiCallback)
                }
                return
            }
            viewModel?.videoRequest?.scheduleRoseConsumption(beSpeaker, room, which, fixedCall, payFee, apiCallback)
        }
    }

    /**
     * Any exception from getServiceType is printed and swallowed, so callers in the join paths
     * keep going.
     */
    fun checkServiceType() {
        try {
            rtcService?.getServiceType()
            val serviceType = RtcProvider.AGORA
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Local video is toggled only while the room is live and a join was invoked.
     */
    fun enableLocalVideo(enable: Boolean) {
        if (room?.beLive() == true && isChannelJoined()) {
            rtcService?.enableLocalVideo(enable)
        }
    }

    /**
     * Passes the current member's avatar_url along with the mode.
     */
    fun setAuthVideoMode(videoMode: RoomMode) {
        rtcService?.setNoNameAuth(videoMode, ExtCurrentMember.mine(CommonModule.getContext()).avatar_url)
    }

    fun setBreakTheRule(msg: BreakTheRoleMsg) {
        rtcService?.setChannelBreakTheRule(context, msg)
    }

    /**
     * Taken from roomView on each read, so it is null after release(); collectFees then returns
     * early.
     */
    val context: Context?
        get() = roomView?.getContext()

    override fun onBreakRuleStateChange(videoBreakRule: Boolean) {}

    fun getRtcServiceInstance(): IRtcService? {
        return rtcService
    }

    fun getFirstFrameDurationBoxed(): Int? {
        return firstFrameDuration
    }

    /**
     * Gets the service instance for the given rtc key and leaves any channel the instance had
     * joined. It then sets the processor type and registers this presenter as the break-rule
     * listener. The handler is unregistered before it is registered, so calling this again never
     * doubles the callbacks. The live mode is set to VIDEO_LIVE last.
     */
    fun initRtc(rtc: String) {
        rtcService = RtcService.getInstance(CommonModule.getContext(), rtc)
        if (rtcService?.isJoinChannelInvoked() == true) {
            rtcService?.leaveChannel()
        }
        rtcService?.setProcessorType("faceunity")
        rtcService?.registerBreakRuleListener(this)
        rtcService?.unRegisterEventHandler(rtcEventHandler)
        rtcService?.registerEventHandler(rtcEventHandler)
        rtcService?.liveMode = StreamProfile.VIDEO_LIVE
    }

    /**
     * Clears frontCameraOn only when the view model's flag is true; otherwise it only logs.
     */
    fun disableVideoReception() {
        if (viewModel?.flag == true) {
            viewModel?.roomState?.frontCameraOn = null
        }
        logDebug(presenterName, "initReceptionVideo :: disable enableVideo(false)  ...")
    }

    /**
     * Reports whether a join was invoked on the service, and false when there is no service.
     */
    fun isChannelJoined(): Boolean {
        return rtcService?.isJoinChannelInvoked() ?: false
    }

    /**
     * The role comes from the room for the current member and falls back to AUDIENCE. The join
     * result goes to retryJoinChannel, where 0 clears the retry guard and anything else starts a
     * retry. The access token is logged only as ***.
     */
    fun joinAgoraChannel(videoRoom: VideoRoom?) {
        logForced(presenterName, "joinAgoraChannel needSetEngine = $needSetEngine  access_token = ${videoRoom?.rtc_server?.access_token?.let { "***" }} channel_id = ${videoRoom?.channel_id} ")
        if (needSetEngine) {
            rtcService?.resetAgoraManagerParams()
        }
        val encoderConfig = VideoEncoderConfig.from(videoRoom?.rtc_server)
        applyPictureSize(encoderConfig)
        needSetEngine = true
        rtcService?.disableThreeVideo(videoRoom?.isAudioEvvaNix == true)

        val result = rtcService?.joinChannel(
                videoRoom?.getAgoraRole(currentMember?.id) ?: SpeakerRole.AUDIENCE, encoderConfig)
        retryJoinChannel(result)
        checkServiceType()
        if (!firstFrameShown) {
            SensorsTracker.getEventCount("agora_first_frame")
        }
        SensorsTracker.trackEvent("agora_first_frame")
    }

    /**
     * Like joinAgoraChannel but with an explicit role. The token and push url come from
     * rtc_server, and both are empty strings when rtc_server is empty.
     */
    fun joinAgoraChannelWithRole(videoRoom: VideoRoom?, clientRole: SpeakerRole) {
        logForced(presenterName, "joinAgoraChannel needSetEngine = $needSetEngine  access_token = ${videoRoom?.rtc_server?.access_token?.let { "***" }} channel_id = ${videoRoom?.channel_id} clientRole = ${clientRole.value}")
        if (needSetEngine) {
            rtcService?.resetAgoraManagerParams()
        }
        checkServiceType()
        val encoderConfig = VideoEncoderConfig.from(videoRoom?.rtc_server)
        applyPictureSize(encoderConfig)
        needSetEngine = true
        rtcService?.disableThreeVideo(videoRoom?.isAudioEvvaNix == true)
        val result = rtcService?.joinChannel(
                if (!StringUtils.isEmptyObject(videoRoom?.rtc_server)) videoRoom?.rtc_server?.access_token else "",
                if (!StringUtils.isEmptyObject(videoRoom?.rtc_server)) videoRoom?.rtc_server?.push_url else "",
                videoRoom?.channel_id, clientRole, encoderConfig)
        retryJoinChannel(result)
        if (!firstFrameShown) {
            SensorsTracker.getEventCount("agora_first_frame")
            SensorsTracker.trackEvent("agora_first_frame")
        }
    }

    /**
     * Returns without a room, without a service or after the fragment is released. With a role,
     * the join data is saved. A CDN-pull room with a pull_url and no joined channel only rebuilds
     * the stage; anything else resets the stage and joins the channel. With a null role no join
     * happens, but reception and data are still refreshed.
     */
    fun joinVideoLiveRoom(videoRoom: VideoRoom?, clientRole: SpeakerRole?) {
        if (videoRoom == null || null == rtcService || roomView?.isReleaseFragment() == true) {
            return
        }
        if (clientRole != null) {
            logForced(presenterName, "joinVideoLiveRoom-成功进入房间，房间id : ${videoRoom.room_id}")
            rtcService?.saveData(videoRoom.rtc_server?.access_token
                    ?: "", videoRoom.rtc_server?.push_url
                    ?: "", videoRoom.channel_id)
            if (videoRoom.useCDNPull(currentMember?.id, videoRoom.member?.m_id)
                    && !isChannelJoined() && !StringUtils.isEmptyString(videoRoom.rtc_server?.pull_url)) {
                //在没有加入频道情况下并使用了cdn拉流，则直接跳转到其他流程
                roomView?.hideErrorMsgLayout()
                roomView?.refreshStageVideoView(videoRoom)
            } else {
                roomView?.resetStageItem()
                joinAgoraChannelWithRole(videoRoom, clientRole)
            }
        }
        disableVideoReception()
        roomView?.refreshData(videoRoom)
    }

    /**
     * The handler is unregistered before the rest of the teardown so no further engine events
     * reach a destroyed view. Clearing the main handler cancels pending layout, push and
     * join-retry tasks.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        rtcService?.stopAudioMixing()
        rtcService?.unRegisterEventHandler(rtcEventHandler)
        stopMusic()
        rtcService?.unRegisterBreakRuleListener(this)
        timer?.cancel()
        timer = null
        mainHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * The role is PRESENT on seat, MIC_SPEAKER with a video invite, and otherwise AUDIENCE. When
     * not on seat, currentMember!! throws if there is no current member.
     */
    fun enterVideoRoom() {
        val clientRole: SpeakerRole? =
                if (isOnSeat) {
                    SpeakerRole.PRESENT
                } else {
                    val inVideoInvide = room?.inVideoInvide(currentMember!!.id)
                    if (inVideoInvide != null) {
                        SpeakerRole.MIC_SPEAKER
                    } else {
                        SpeakerRole.AUDIENCE
                    }
                }
        joinVideoLiveRoom(room, clientRole)
    }

    /**
     * Stops the current media processor. With the floating video showing, it only drops view
     * references and keeps the channel; otherwise it leaves the channel.
     */
    fun stopLive() {
        MediaProcessorManager.getCurrentProcessor()?.stop()
        logForced(presenterName, "stopLive :: leaveChannel :: $this showFloatVideo = $showFloatVideo isJoinChannelInvoked() = ${isChannelJoined()}")
        if (showFloatVideo) {
            release()
        } else {
            rtcService?.leaveChannel()
        }
    }

    fun muteLocalAudio(enable: Boolean) {
        rtcService?.muteLocalAudioStream(enable)
    }

    fun playMusic(url: String?, isCycle: Boolean = false) {
        rtcService?.playMusic(url, isCycle)
    }

    /**
     * Drops the view and view-model references; later callbacks then skip their UI and state work
     * through null checks.
     */
    fun release() {
        roomView = null
        viewModel = null
    }

    fun resetAgoraParams() {
        logForced(presenterName, "resetAgoraManagerParams ")
        rtcService?.resetAgoraManagerParams()
    }

    /**
     * Null and non-zero codes count as failures, but only while no retry is running. Example: -17
     * leaves the channel, resets parameters, destroys the RtcService singleton and 300 ms later
     * either rebuilds it for the floating window or re-enters the room. A code of -2 skips the
     * destroy and re-enters.
     */
    fun retryJoinChannel(code: Int?) {
        if ((code == null || (code != 0)) && !retryingJoin) {
            logForced(presenterName, "retryJoinChannel ::  " + " code = $code")
            retryingJoin = true
            stopLive()
            resetAgoraParams()
            var destroyInstance = true
            // Only an absolute value of 17 or 5 destroys the singleton; for example -5 destroys it
            // and 3 does not.
            if (!(code != null && Math.abs(code) == 17)
                    && !(code != null && Math.abs(code) == 5)) {
                destroyInstance = false
            }
            if (destroyInstance) {
                RtcService.destroy()
            }
            // A val copy of the flag, captured by the delayed block.
            val isDestroyed = destroyInstance

            mainHandler?.postDelayed({
                // After the singleton was destroyed while the floating window is showing, the
                // engine is rebuilt and the window reattached; otherwise the room is entered again
                // and RetryJoinCallback handles the result. "1" is used as the service key when the
                // room has no rtc_server.which.
                if (isDestroyed && LiveVideoFloatManager.isShowing) {
                    initRtc(room?.rtc_server?.which ?: "1")
                    LiveVideoFloatManager.showFloatLiveVideo(room, this)
                } else {
                    roomController?.requestRoomEnter(room, false, "", RetryJoinCallback(isDestroyed, this, code))
                }
            }, 300)
        }
        // Only a success code releases the retry guard, so later failures can retry again.
        if (null != code && code == 0) {
            retryingJoin = false
        }
    }

    /**
     * Pairs asset paths of up-mic sounds with numeric codes.
     */
    companion object {
        val someoneUpMicSound = "/assets/someone_up_mic.mp3"
        val someoneUpMicCode = 10001

        val someNewMaleUpMicSound = "/assets/some_new_male_up_mic.mp3"
        val someNewMaleUpMicCode = 10004
    }
}
