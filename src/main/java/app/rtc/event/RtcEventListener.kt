/*
 * Provides a base listener that extends Agora's IRtcChannelEventHandler and implements
 * EngineAdapterEventHandler. It logs user join and offline, role change, channel join and rejoin,
 * connection loss, errors, first video frames, leaving, and audio-mixing state. Every other
 * override it declares has an empty body. Logging goes through the RtcLogger alias with tag as the
 * first argument. The class and its overrides are open, so a subclass replaces only the callbacks
 * it needs and keeps the logging for the rest.
 */
package app.rtc.event

import android.graphics.Rect
import core.rtc.RtcConstants.Companion.RTC_CHANNEL as RtcLogger
import app.rtc.ErrorMessages
import io.agora.rtc.IRtcChannelEventHandler
import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo
import io.agora.rtc.IRtcEngineEventHandler.LastmileProbeResult
import io.agora.rtc.IRtcEngineEventHandler.LocalAudioStats
import io.agora.rtc.IRtcEngineEventHandler.LocalVideoStats
import io.agora.rtc.IRtcEngineEventHandler.RemoteAudioStats
import io.agora.rtc.IRtcEngineEventHandler.RemoteVideoStats
import io.agora.rtc.IRtcEngineEventHandler.RtcStats
import io.agora.rtc.models.UserInfo

/**
 * A subclass that overrides one of the logging methods loses that log line unless it calls super.
 */
open class RtcEventListener : IRtcChannelEventHandler(), EngineAdapterEventHandler {
    /**
     * This is computed once per instance from the runtime class. A subclass named, for example,
     * CallListener therefore logs under CallListener rather than RtcEventListener.
     */
    val tag: String = this::class.java.simpleName
    override fun onUserOffline(uid: Int, reason: Int) {
        // Passes true as the third argument to log, as every log call in this class does.
        RtcLogger.log(tag, "onUserOffline :: uid = $uid, reason = $reason", true)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        RtcLogger.log(tag, "onUserJoined :: uid = $uid, elapsed = $elapsed", true)
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        RtcLogger.log(tag, "onClientRoleChanged :: oldRole = $oldRole, newRole = $newRole", true)
    }

    /**
     * The message puts a Chinese description before the callback name and joins the fields with
     * commas and no spaces. uid 7, width 640, height 360 and elapsed 120 yield ":: uid = 7,width =
     * 640,height = 360,elapsed = 120" after the prefix.
     */
    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        RtcLogger.log(tag,
                "收到第一帧远程视频流并解码成功-onFirstRemoteVideoDecoded :: uid = $uid," +
                        "width = $width," +
                        "height = $height," +
                        "elapsed = $elapsed", true)

    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        RtcLogger.log(
                tag,
                "onJoinChannelSuccess :: uid = $uid," +
                        "channel = $channel," +
                        "elapsed = $elapsed", true)
    }

    override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        RtcLogger.log(tag,
                "onRejoinChannelSuccess :: channel = $channel, uid = $uid, elapsed = $elapsed", true)

    }

    override fun onConnectionLost() {
        RtcLogger.log(tag, "onConnectionLost ::   ", true)
    }

    override fun onError(err: Int) {
        // Logs the raw code together with the text from ErrorMessages.getMessage. Code 17 would
        // appear as "onError :: 17,err msg = " followed by whatever that lookup returns.
        RtcLogger.log(tag, "onError :: $err,err msg = ${ErrorMessages.getMessage(err)}", true)
    }

    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
        RtcLogger.log(tag,
                "本地视频第一帧已显示-onFirstLocalVideoFrame ::" +
                        "width = $width," +
                        "height = $height," +
                        "elapsed = $elapsed", true)
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        // stats is interpolated directly, so a null stats logs as "onLeaveChannel::null" and any
        // other value as its toString.
        RtcLogger.log(tag, "onLeaveChannel::$stats", true)
    }

    override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
        // This is the only event here logged through i rather than log, and it passes no trailing
        // flag.
        RtcLogger.i(tag, "onAudioMixingStateChanged :: state = $state, errorCode = $errorCode")
    }

    /**
     * From here on, every override has an empty body, so these events are dropped unless a
     * subclass overrides them.
     */
    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {}

    override fun onRtcStats(stats: RtcStats?) {}

    override fun onRemoteAudioTransportStats(uid: Int, delay: Int, lost: Int, rxBps: Int) {}

    override fun onRequestToken() {}

    override fun onUserAccountUpdated(uid: Int, userAccount: String?) {}

    override fun onUserInfoUpdated(uid: Int, userInfo: UserInfo?) {}

    override fun onLastmileQuality(quality: Int) {}

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {}

    override fun onChannelWarning(channel: String?, i: Int, warn: Int) {}

    override fun onRequestChannelKey() {}

    override fun onLocalVideoRect(rect: Rect?) {}

    override fun onLocalAudioStats(stats: LocalAudioStats?) {}

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {}

    override fun onUserAccountJoined(uid: Int, channel: String?, userAccount: String?) {}

    override fun onTokenWillExpire() {}

    override fun onAudioQualityReport(uid: Int, quality: Int, delay: Int, lost: Int) {}

    override fun onVideoQualityReport(uid: Int, quality: Int, delay: Int, lost: Int) {}

    override fun onSessionUpdated(session: String?) {}

    override fun onNetworkTypeChanged(type: Int) {}

    override fun onRemoteSubscribeFallback(uid: Int, type: Int) {}

    override fun onRemoteVideoRect(rect: Rect?) {}

    override fun onRemoteVideoSizeChanged(uid: Int, width: Int, height: Int, i: Int) {}

    override fun onAudioDeviceChanged() {}

    override fun onAudioDeviceStateChanged(count: Int) {}

    override fun onUserMuteLocalAudio(uid: Int, muted: Boolean) {}

    override fun onLocalVideoStateChanged(localVideoState: Int, error: Int) {}

    override fun onRemoteVideoStatsPublished(uid: Int, width: Int, height: Int, bitRate: Int) {}

    override fun onSpeakerphoneChanged(isLocalAudioStats: Boolean) {}

    override fun onRemoteTrackMuted(uid: Int, muted: Boolean) {}

    /**
     * Connection state changes are not logged, although onConnectionLost above is. A subclass must
     * override this to track state transitions.
     */
    override fun onConnectionStateChanged(state: Int, reason: Int) {}

    override fun onAudioPlaybackMuted(enable: Boolean) {}

    override fun onRemoteVideoEnabled(uid: Int, enabled: Boolean) {}

    override fun onLocalSubscribeFallback(uid: Int, type: Int) {}

    override fun onRemoteAudioStats(stats: RemoteAudioStats?) {}

    override fun onAudioVolumeStatus(uid: Int, volume: Int, vad: Int) {}

    override fun onConnectionStateExpired(state: Int) {}

    override fun onRemoteVideoStateRecovered(uid: Int, recovered: Int) {}

    override fun onRemoteAudioStateChanged(uid: Int, state: Int) {}

    override fun onRemoteVideoStats(stats: RemoteVideoStats?) {}

    override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {}

    override fun onAudioVolumeIndication(infos: Array<AudioVolumeInfo>?, count: Int) {}

    override fun onAudioMixingFinished() {}

    override fun onLastmileProbeResult(result: LastmileProbeResult?) {}

    override fun onStreamInjectedStatus(stream: String?, what: Int, status: Int) {}

    override fun onLocalVideoTransportStats(stream: Int, uid: Int, bitrate: Int, framerate: Int, lostrate: Int) {}

    override fun onRemoteVideoFrameRendered(remoteUid: Int, renderedUid: Int, channelId: Int, elapsed: Int) {}

    override fun onChannelRejoining(channel: String?, uid: Int, stream: Int) {}

    override fun onTranscodingUpdated(channel: String?) {}

    override fun onLocalVideoStats(stats: LocalVideoStats?) {}

    override fun onAudioEffectStateChanged(id: Int, state: Int, errCode: Short, duration: Short) {}

    override fun onCameraReady() {}

    override fun onChannelMediaRelayEvent(code: Int) {}

    override fun onConnectionInterrupted() {}

    override fun onVideoStopped() {}

    /**
     * Warnings are silent, unlike onError, so a warning leaves no log line unless a subclass adds
     * one.
     */
    override fun onWarning(warn: Int) {}
}
