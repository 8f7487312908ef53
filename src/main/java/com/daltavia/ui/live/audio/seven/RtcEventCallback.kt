/*
 * Receives RTC engine callbacks for a seven-seat live room and turns them into updates on the
 * owning SevensRoomFragment. Handlers that touch views or fragment state move to the main thread
 * through the fragment's activity or ThreadUtils, and the activity-based ones drop their work when
 * the activity is null. Remote uids are turned into member accounts with AesUtil.decrypt under the
 * MEMBER key before they are compared with the presenter, the current member or stage members.
 * Stats callbacks feed ApmSdk monitors, while join, leave, error and audio-mixing callbacks drive
 * the fragment's stage, live-end and KTV flows. Several overrides only call the interface default.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.widget.TextView
import app.apm.ApmSdk
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.AesUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.getSortedStageUids
import com.daltavia.model.ext.getStageAllMemberIds
import com.daltavia.model.ext.getStageMemberSeat
import com.daltavia.model.ext.isBlockSpeakEffect
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.base.view.AgoraNetView
import com.daltavia.ui.live.base.view.LiveSOSView
import com.daltavia.ui.live.video.bean.VideoRoomExt
import errors.AgoraErrorMessages
import io.agora.rtc.IRtcEngineEventHandler
import kotlin.jvm.internal.Ref
import live.LiveKeys
import app.mask.Mask
import app.mask.MaskState
import me.daltavia.R
import monitor.IVideoTemperatureTask
import app.rtc.event.RtcEventHandler
import app.rtc.SpeakerRole
import app.analytics2.SensorsTracker
import app.core.utils.activity.ActivityHelper
import app.common2.ToastUtil
import app.util5.ConnectMicTracker
import app.logging.Logger
import app.util5.ThreadUtils

/**
 * 声网的事件回调处理
 */
class RtcEventCallback(val fragment: SevensRoomFragment) : RtcEventHandler {

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
        super.onStreamMessage(uid, streamId, data)
        // The payload is read as an int position with ActivityHelper.bytesToInt; when data is null
        // the position stays -1 and is still passed to refreshLyricView.
        val position = Ref.IntRef()
        position.element = -1
        if (data != null) {
            position.element = ActivityHelper.bytesToInt(data)
        }

        // The lyric refresh is posted to the main thread, so the log below runs on the callback
        // thread and may come before the refresh.
        ThreadUtils.runOnMainThread { fragment.refreshLyricView(position.element) }

        Logger.logWarning(fragment.TAG, "在 5 秒内按照顺序收到了对方发送的数据包-onStreamMessage :: uid = $uid, streamId = $streamId, position = ${position.element}")
    }

    /**
     * 调用 joinChannelByToken 后，SDK 会不停地统计每秒的网络状态信息，并通过该回调方法返回每秒的 CPU 及网络信息
     */
    override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {
        super.onRtcStats(stats)

    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        super.onConnectionStateChanged(state, reason)
    }

    /**
     * 用户离开当前频道回调
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        fragment.activity?.runOnUiThread {
            // The uid is decrypted into a member account so it can be compared with the presenter
            // and stage member ids; a null result is guarded only by account?.let below.
            val account = AesUtil.decrypt(uid.toString(), AesUtil.AesKeys.MEMBER)
            // When the presenter drops and the local user is not the presenter, the live-end
            // runnable is removed before it is posted again. Repeated offline events therefore
            // restart the TIME_OUT_LIVE_END countdown instead of stacking, and onUserJoined
            // cancels it if the presenter returns.
            if (account == fragment.room?.presenter?.id && !fragment.isMePresenter) {
                // 主持人离开：延时结束直播并离开连麦
                fragment.handler.removeCallbacks(fragment.liveEndRunnable)
                fragment.handler.postDelayed(fragment.liveEndRunnable, fragment.TIME_OUT_LIVE_END)
                fragment.leaveAudioCallRoom(fragment.LEAVE_INT_END_LM)
                if (ActivityUtils.isValid(fragment.mContext)) {
                    ToastUtil.showText("主持人离开，相亲即将结束")
                }
                // The presenter path returns early, so refreshStage is skipped in this case.
                return@runOnUiThread
            }
            // Only the presenter broadcasts a mic switch with value 0, only for a departed account
            // that is on stage, and never for its own account.
            if (fragment.isMePresenter && account != fragment.mCurrentMember?.id) {
                if (fragment.room?.getStageAllMemberIds()?.contains(account) == true) {
                    account?.let { fragment.broadCastMicSwitchMsg(it, 0) }
                }
            }
            // Runs for every offline event that is not the presenter-left case, including users
            // who are not on stage.
            fragment.refreshStage()
        }
    }

    /**
     * 远端用户（通信场景）/主播（直播场景）加入当前频道回调
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        fragment.activity?.runOnUiThread {
            val account = AesUtil.decrypt(uid.toString(), AesUtil.AesKeys.MEMBER)
            // Cancels a pending live end started by onUserOffline when the presenter rejoins
            // within TIME_OUT_LIVE_END.
            if (account == fragment.room?.presenter?.id) {
                fragment.handler.removeCallbacks(fragment.liveEndRunnable)
            }
            if (fragment.room?.isMoreVideoMode() == true) {
                // In multi-video mode the joiner's seat from getStageMemberSeat chooses which cell
                // is reset in both MoreGuestVideoView and HoneyMelveRenView.
                val stageMemberSeat = fragment.room!!.getStageMemberSeat(account)
                Logger.logWarning(fragment.TAG, "onUserJoined :: seat = $stageMemberSeat")
                fragment.mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.resetItemVideoWithSeat(stageMemberSeat)
                fragment.mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.resetItemVideoWithSeat(stageMemberSeat)
            }
            fragment.refreshStage()
            // The joiner's mic-connect display is toggled off after the stage refresh.
            fragment.toggleShowMicConnect(account, false)
        }
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        fragment.activity?.runOnUiThread {
            // Role changes are tracked only for non-presenters.
            if (fragment.isMePresenter) return@runOnUiThread
            // 由观众上麦成为嘉宾
            if (oldRole == SpeakerRole.AUDIENCE.value && newRole == SpeakerRole.MIC_SPEAKER.value) {
                // Only an audience to mic-speaker change is tracked; from falls back to an empty
                // string when the extension is not a VideoRoomExt or has no share extras.
                val from = (fragment.mExtension as? VideoRoomExt)?.liveShareExtras?.from ?: ""
                ConnectMicTracker.trackRoomMic(fragment.mContext, null, fragment.room, null, "", from)
            }
        }
    }

    override fun onConnectionInterrupted() {
        super.onConnectionInterrupted()
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        super.onLocalAudioStateChanged(state, error)
    }

    /**
     * 加入房间成功
     */
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        fragment.onJoinChannelSuccess()
    }

    override fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats?) {
        // A zero frozen rate is not reported; non-zero rates go to the stuck-ratio monitor under
        // AudioStuckMonitor.
        if (stats != null && stats.frozenRate == 0) return
        ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "rtc_stuck_ratio", stats?.frozenRate.toString(), AudioStuckMonitor)
    }

    /**
     * 上下行网络质量
     */
    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        // Only reports with uid 0 update the stage's network indicator; reports for other uids are
        // ignored.
        if (uid == 0) {
            fragment.activity?.runOnUiThread {
                fragment.mSelf?.findViewById<View>(R.id.stage)?.findViewById<AgoraNetView>(R.id.txtNetwork)?.onNetQuality(txQuality, rxQuality)
            }
        }
    }

    override fun onAudioPublished(uid: Int) {
        super.onAudioPublished(uid)
    }

    override fun onFirstRemoteAudioDecoded(uid: Int, elapsed: Int) {
        super.onFirstRemoteAudioDecoded(uid, elapsed)
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
    }

    override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {
        // A null stats object or a rendered frame rate of zero skips the temperature callback; any
        // positive rate hands the stats to the room's IVideoTemperatureTask as a RemoteFpsAction.
        val rendererOutputFrameRate = stats?.rendererOutputFrameRate ?: 0
        if (rendererOutputFrameRate > 0) (ApmSdk.getTemperatureTask(fragment.room?.room_id) as IVideoTemperatureTask?)?.setActionCallback(RemoteFpsAction(stats))
        // As in the audio case, a zero frozen rate returns before the video stuck-ratio report.
        if (stats != null && stats.frozenRate == 0) return
        ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "rtc_stuck_ratio", stats?.frozenRate.toString(), VideoStuckMonitor)
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int) {
        super.onRemoteAudioStateChanged(uid, state)
    }

    /**
     * 提示谁在说话及其音量,回调会告知在说话的用户的 uid 和音量
     */
    override fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
        fragment.activity?.runOnUiThread {
            val room = fragment.room
            // Rooms where isBlockSpeakEffect is true show no speaking effect.
            if (room != null && room.isBlockSpeakEffect()) return@runOnUiThread
            if (speakers != null) {
                val msg = CustomMsg(CustomMsgType.SPEAKINGS)
                msg.account = fragment.mCurrentMember?.id
                for (info in speakers) {
                    val uid = info.uid
                    // uid 为 0 表示本地用户
                    val account = if (uid == 0) {
                        fragment.mCurrentMember?.id
                    } else {
                        AesUtil.decrypt(uid.toString(), AesUtil.AesKeys.MEMBER)
                    }
                    // Only speakers at volume 30 or above are added; for example, volumes 45 and
                    // 12 put just the first account into speakings.
                    if (info.volume >= 30) {
                        msg.speakings.add(account)
                    }
                }
                // An empty list does nothing. Otherwise the effect shows only if more than
                // TIME_LIMIT_SPEAKING_STATE ms have passed since LAST_SYNC_TIME_SPEAKING_SATE,
                // which is then reset to now. Speaker sets that arrive inside the window are
                // dropped, not queued.
                if (msg.speakings.size > 0 && System.currentTimeMillis() - fragment.LAST_SYNC_TIME_SPEAKING_SATE > fragment.TIME_LIMIT_SPEAKING_STATE) {
                    fragment.LAST_SYNC_TIME_SPEAKING_SATE = System.currentTimeMillis()
                    fragment.showSpeakingsEffect(msg)
                    fragment.mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.showSpeakingsEffect(msg)
                }
            }
        }
    }

    override fun onStreamPublished(url: String?, error: Int) {
        super.onStreamPublished(url, error)
    }

    override fun onError(err: Int) {
        // The message is looked up and logged before any filtering, so every error code is logged.
        val errorMsg = AgoraErrorMessages.getErrorMessage(err)
        Logger.logDebug(fragment.TAG, "onError :: errorMsg = $errorMsg, err = $err")
        fragment.activity?.runOnUiThread {
            // Code 18 returns with no toast and no enter-error report. Code 17 goes to the
            // fragment's join-success path, and any other code shows its message as a toast when
            // the message is non-empty.
            if (err == 18) return@runOnUiThread
            if (err == 17) {
                fragment.onJoinChannelSuccess()
            } else if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtil.showText(errorMsg)
            }
            // Every code except 18 is reported to LiveServiceTracker as "err:message" when a
            // context exists.
            val context = fragment.mContext
            if (context != null) {
                LiveServiceTracker.getInstance(context).reportEnterError(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.AGORA, "$err:$errorMsg")
            }
        }
    }

    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
        fragment.activity?.runOnUiThread {
            Logger.logForced(fragment.TAG, "本地视频第一帧已显示-onFirstLocalVideoFrame ::")
            val id = fragment.mCurrentMember!!.id
            // Refreshes the local member's video cell, using an empty id when the member has none,
            // then sets the ByteDance processor.
            fragment.notifyVideoItemSetChanged(id ?: "")
            fragment.setByteDanceProcessor()
        }
    }

    override fun onMaskStateChange(state: MaskState, list: List<Mask>) {
        super.onMaskStateChange(state, list)
    }

    override fun onConnectionLost() {
        super.onConnectionLost()
    }

    override fun onLastmileProbeResult(result: IRtcEngineEventHandler.LastmileProbeResult?) {
        super.onLastmileProbeResult(result)
    }

    override fun onStreamUnpublished(url: String?, err: Int) {
        fragment.activity?.runOnUiThread {
            // Codes 10 and 154 remove the push stream on the main thread.
            if (err == 10 || err == 154) {
                fragment.agoraManager?.removePushStream()
            }
        }
        // The log text is chosen separately on the callback thread; codes other than 19, 1 and 151
        // share the generic text.
        val msg = when (err) {
            19 -> "rtmp 语音房间 -> 现在正在推流"
            1, 151 -> "rtmp 语音房间 -> 推拉流失败"
            else -> "rtmp 语音房间 -> 推拉流"
        }

        Logger.logForced(fragment.TAG, "$msg onStreamUnpublished :: 状态 -> $err")
    }

    override fun onRtmpStreamingEvent(url: String?, event: Int) {
        super.onRtmpStreamingEvent(url, event)
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        Logger.logAssert(fragment.TAG, "onLeaveChannel::")
        fragment.activity?.runOnUiThread {
            val view = fragment.mSelf?.findViewById<View>(R.id.stage)?.findViewById<AgoraNetView>(R.id.txtNetwork)
            view?.visibility = View.GONE
        }
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        fragment.activity?.runOnUiThread {
            Logger.logForced(fragment.TAG, "远程视频第一帧已显示-onFirstRemoteVideoFrame :: uid = $uid")
            val memberId = AesUtil.decrypt(uid.toString(), AesUtil.AesKeys.MEMBER)
            // The decrypted id is passed as it is; there is no empty-string fallback here, unlike
            // the local first-frame case.
            fragment.notifyVideoItemSetChanged(memberId)
            // The agora_first_frame event count from SensorsTracker is reported as the
            // first_frame_rtc_time metric.
            val firstFrameTime = SensorsTracker.getEventCount("agora_first_frame")
            ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "first_frame_rtc_time", firstFrameTime.toString(), SceneTypeMonitor)
        }
    }

    override fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int) {
        Logger.logForced(fragment.TAG, "rtmp推拉流状态改变 :: $url    $state      $errCode")
    }

    override fun onPushCdnRequested(url: String?) {
        // 按当前用户 uid 配置的秒数延迟后，重新设置合流布局并推流到 CDN
        fragment.handler.postDelayed(Runnable {
            // An empty or missing stage gives an empty uid array for the layout. The delay is
            // looked up in push_cdn_delay_time by the member uid as a trimmed string. A missing
            // entry or configuration means no delay, while an entry of 3 posts after 3000 ms.
            fragment.agoraManager?.setVideoCompositingLayout(fragment.room?.getSortedStageUids() ?: IntArray(0))
            fragment.agoraManager?.retryPushToCDN()
        }, (fragment.v3Configuration?.push_cdn_delay_time?.get("${(fragment.mCurrentMember?.uid).toString().trim()}") ?: 0) * 1000L)
    }

    override fun onLocalVideoStats(localVideoStats: IRtcEngineEventHandler.LocalVideoStats?) {
        val sentFrameRate = localVideoStats?.sentFrameRate ?: 0
        // Works like the remote case: a positive sent frame rate hands the stats to the
        // temperature task as a LocalFpsAction, and null stats or zero skip it.
        if (sentFrameRate > 0) (ApmSdk.getTemperatureTask(fragment.room?.room_id) as IVideoTemperatureTask?)?.setActionCallback(LocalFpsAction(localVideoStats))
    }

    override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
        // Only the presenter, in a loaded room, passes the resized uid to LiveSOSView for
        // checking.
        if (fragment.isMePresenter && fragment.room != null) {
            fragment.activity?.runOnUiThread {
                val view = fragment.mSelf?.findViewById<LiveSOSView>(R.id.sosView)
                view?.checking(uid, fragment.room)
            }
        }
    }

    override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
        // The KTV branch runs when the room is non-null and showKtvMode is true; otherwise only
        // state 713 is handled.
        val isPlayedByLocalUser = fragment.room != null && fragment.room!!.showKtvMode()
        if (isPlayedByLocalUser) {
            // The duration and position are read only for the log lines.
            val musicDuration = fragment.agoraManager?.getAudioMixingDuration()
            val musicCurrDuration = fragment.agoraManager?.getAudioMixingCurrentPosition()
            when (state) {
                710 -> {
                    Logger.logWarning(fragment.TAG, "onAudioMixingStateChanged-音乐文件正常播放 :: musicDuration = $musicDuration, musicCurrDuration = $musicCurrDuration")
                    // State 710 sets the mixing flag to true and 711 sets it to false; other
                    // states leave it unchanged.
                    fragment.agoraManager?.setIsPlayAudioMixing(true)
                }
                711 -> {
                    Logger.logWarning(fragment.TAG, "onAudioMixingStateChanged-音乐文件暂停播放 :: musicDuration = $musicDuration, musicCurrDuration = $musicCurrDuration")
                    fragment.agoraManager?.setIsPlayAudioMixing(false)
                }
                713 -> {
                    Logger.logWarning(fragment.TAG, "onAudioMixingStateChanged-音乐文件停止播放 :: musicDuration = $musicDuration, musicCurrDuration = $musicCurrDuration")
                    // On 713 with error 723, a singer in sing mode stops the program, and a singer
                    // in chorus mode starts a chorus program with the presenter id; non-singers
                    // and other modes only clear the flag.
                    if (errorCode == 723) {
                        val mode = fragment.liveActivityPresenter?.ktvProgram?.mode
                        if (mode == LiveKeys.singMode()) {
                            val isSinger = fragment.liveActivityPresenter?.ktvProgram?.isSinger(fragment.mCurrentMember?.id)
                            if (isSinger == true) fragment.liveActivityPresenter?.stopKtvProgram(fragment.room, LiveKeys.singMode(), "")
                        } else if (mode == LiveKeys.chorusMode()) {
                            val isSinger = fragment.liveActivityPresenter?.ktvProgram?.isSinger(fragment.mCurrentMember?.id)
                            if (isSinger == true) fragment.liveActivityPresenter?.startKtvProgram(fragment.room, LiveKeys.chorusMode(), "", fragment.room?.presenter?.id)
                        }
                    }
                    // The flag is cleared on every 713, whatever the error code.
                    fragment.agoraManager?.setIsPlayAudioMixing(false)
                }
            }
        } else {
            if (state == 713) {
                val musicCurrDuration = fragment.agoraManager?.getAudioMixingCurrentPosition()
                Logger.logWarning(fragment.TAG, "onAudioMixingStateChanged-音乐文件停止播放 :: musicCurrDuration = $musicCurrDuration")
                // Outside KTV mode, a 713 with a positive position resets the music label to its
                // accompaniment text; a null or zero position leaves the label unchanged.
                if ((musicCurrDuration ?: 0) > 0) fragment.mSelf?.findViewById<TextView>(R.id.textMusic)?.setText("伴奏")
            }
        }
    }

}
