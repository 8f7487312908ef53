/*
 * Declares the callbacks that a real-time audio/video engine's events are delivered through, one
 * method per event, with raw Int codes, uids, elapsed times and Agora stats objects as arguments.
 * Every member returns Unit, so a handler can only react to an event and cannot send a result
 * back. The first block is entirely abstract. The second block mixes abstract members with no-op
 * defaults, so an implementer must write a body for every bodiless member in both blocks.
 * onMaskStateChange2 is the one callback typed with app.mask values rather than engine types.
 */
package app.rtc.event

import android.graphics.Rect
import app.mask.Mask
import app.mask.MaskState
import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo
import io.agora.rtc.IRtcEngineEventHandler.LastmileProbeResult
import io.agora.rtc.IRtcEngineEventHandler.LocalAudioStats
import io.agora.rtc.IRtcEngineEventHandler.LocalVideoStats
import io.agora.rtc.IRtcEngineEventHandler.RemoteAudioStats
import io.agora.rtc.IRtcEngineEventHandler.RemoteVideoStats
import io.agora.rtc.IRtcEngineEventHandler.RtcStats
import io.agora.rtc.models.UserInfo

/**
 * The members without a body are abstract, so an implementer must define them. RtcEventListener
 * does so with logging or empty bodies, and is the class to extend when only a few events matter.
 * The members with an empty body are engine events that only some listeners handle.
 */
interface EngineAdapterEventHandler {
    /**
     * Every member from here through onWarning lacks a body. Nullable parameters such as data here
     * may arrive as null, so bodies must check them before use.
     */
    fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?)
    fun onRtcStats(stats: RtcStats?)
    fun onRemoteAudioTransportStats(uid: Int, delay: Int, lost: Int, rxBps: Int)
    fun onRequestToken()
    fun onUserAccountUpdated(uid: Int, userAccount: String?)
    fun onUserInfoUpdated(uid: Int, userInfo: UserInfo?)
    fun onLastmileQuality(quality: Int)
    fun onUserMuteAudio(uid: Int, muted: Boolean)
    fun onChannelWarning(channel: String?, i: Int, warn: Int)
    fun onRequestChannelKey()
    fun onLocalVideoRect(rect: Rect?)
    fun onLocalAudioStats(stats: LocalAudioStats?)
    fun onUserMuteVideo(uid: Int, muted: Boolean)
    fun onUserAccountJoined(uid: Int, channel: String?, userAccount: String?)
    fun onTokenWillExpire()
    fun onAudioQualityReport(uid: Int, quality: Int, delay: Int, lost: Int)
    fun onVideoQualityReport(uid: Int, quality: Int, delay: Int, lost: Int)
    fun onSessionUpdated(session: String?)
    fun onNetworkTypeChanged(type: Int)
    fun onRemoteSubscribeFallback(uid: Int, type: Int)
    fun onRemoteVideoRect(rect: Rect?)
    fun onRemoteVideoSizeChanged(uid: Int, width: Int, height: Int, i: Int)
    fun onAudioDeviceChanged()
    fun onAudioDeviceStateChanged(count: Int)
    fun onUserMuteLocalAudio(uid: Int, muted: Boolean)
    fun onLocalVideoStateChanged(localVideoState: Int, error: Int)
    fun onUserOffline(uid: Int, reason: Int)
    fun onRemoteVideoStatsPublished(uid: Int, width: Int, height: Int, bitRate: Int)
    fun onUserJoined(uid: Int, elapsed: Int)
    fun onSpeakerphoneChanged(isLocalAudioStats: Boolean)
    fun onClientRoleChanged(state: Int, duration: Int)
    fun onRemoteTrackMuted(uid: Int, muted: Boolean)
    fun onConnectionStateChanged(state: Int, reason: Int)
    fun onAudioPlaybackMuted(enable: Boolean)
    fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int)
    fun onRemoteVideoEnabled(uid: Int, enabled: Boolean)
    /**
     * channel is a non-null String, unlike most channel parameters in this interface. A Kotlin
     * override therefore gets a generated parameter null check by default, and a null passed in
     * from Java throws NullPointerException before the body runs. The same holds for
     * onRejoinChannelSuccess.
     */
    fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int)
    fun onLocalSubscribeFallback(uid: Int, type: Int)
    fun onRemoteAudioStats(stats: RemoteAudioStats?)
    fun onAudioVolumeStatus(uid: Int, volume: Int, vad: Int)
    fun onConnectionStateExpired(state: Int)
    fun onRemoteVideoStateRecovered(uid: Int, recovered: Int)
    fun onRemoteAudioStateChanged(uid: Int, state: Int)
    fun onRemoteVideoStats(stats: RemoteVideoStats?)
    fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int)
    /**
     * infos is nullable and count arrives separately, so a body should guard infos before indexing
     * rather than rely on count alone to bound a loop over it.
     */
    fun onAudioVolumeIndication(infos: Array<AudioVolumeInfo>?, count: Int)
    fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int)
    fun onAudioMixingFinished()
    fun onLastmileProbeResult(result: LastmileProbeResult?)
    fun onStreamInjectedStatus(stream: String?, what: Int, status: Int)
    fun onLocalVideoTransportStats(stream: Int, uid: Int, bitrate: Int, framerate: Int, lostrate: Int)
    fun onLeaveChannel(stats: RtcStats?)
    fun onRemoteVideoFrameRendered(remoteUid: Int, renderedUid: Int, channelId: Int, elapsed: Int)
    fun onChannelRejoining(channel: String?, uid: Int, stream: Int)
    fun onTranscodingUpdated(channel: String?)
    fun onLocalVideoStats(stats: LocalVideoStats?)
    /**
     * errCode and duration are Short, not Int, so overrides and callers must use Short values
     * here.
     */
    fun onAudioEffectStateChanged(id: Int, state: Int, errCode: Short, duration: Short)
    fun onAudioMixingStateChanged(state: Int, errCode: Int)
    fun onCameraReady()
    fun onChannelMediaRelayEvent(code: Int)
    fun onConnectionInterrupted()
    fun onConnectionLost()
    fun onError(err: Int)
    fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int)
    fun onVideoStopped()
    fun onWarning(warn: Int)

    /**
     * From here the block mixes kinds. Members written with {} default to doing nothing, while
     * onAudioQuality, onAudioRouteChanged, onFirstRemoteVideoFrame, onLocalAudioStateChanged,
     * onNetworkQuality, onRemoteVideoStateChanged, onRtmpStreamingStateChanged,
     * onStreamMessageError, onStreamPublished and onStreamUnpublished are still abstract.
     */
    fun onActiveSpeaker(uid: Int) {}
    fun onApiCallExecuted(requestId: Int, api: String?, result: String?) {}
    fun onAudioEffectFinished(soundId: Int) {}
    /**
     * This has the same argument shape as onAudioQualityReport, but delay and lost are Short. The
     * two are distinct methods, so a handler that wants both reports must implement each one.
     */
    fun onAudioQuality(uid: Int, quality: Int, delay: Short, lost: Short)
    fun onAudioRouteChanged(routing: Int)
    fun onCameraExposureAreaChanged(rect: Rect?) {}
    fun onCameraFocusAreaChanged(rect: Rect?) {}
    fun onChannelMediaRelayStateChanged(state: Int, errorCode: Int) {}
    fun onFirstLocalAudioFrame(elapsed: Int) {}
    fun onFirstRemoteAudioDecoded(uid: Int, elapsed: Int) {}
    fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int)
    fun onLocalAudioStateChanged(state: Int, error: Int)
    fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {}
    fun onLocalUserRegistered(uid: Int, userAccount: String?) {}
    fun onMediaEngineLoadSuccess() {}
    fun onMediaEngineStartCallSuccess() {}
    fun onMicrophoneEnabled(enabled: Boolean) {}
    fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int)
    fun onRemoteSubscribeFallbackToAudioOnly(uid: Int, isFallbackOrRecover: Boolean) {}
    fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int)
    fun onRemoteVideoTransportStats(uid: Int, delay: Int, lost: Int, rxKBitRate: Int) {}
    fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int)
    fun onStreamMessageError(uid: Int, streamId: Int, error: Int, missed: Int, cached: Int)
    fun onStreamPublished(url: String?, error: Int)
    fun onStreamUnpublished(url: String?)
    fun onTokenPrivilegeWillExpire(token: String?) {}
    fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {}
    fun onUserEnableVideo(uid: Int, enabled: Boolean) {}
    fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {}
    /**
     * The 2 suffix means this does not match RtcEventHandler.onMaskStateChange, even though the
     * parameter types agree. A class implementing both interfaces ends up with two separate
     * methods.
     */
    fun onMaskStateChange2(state: MaskState, masks: List<Mask>) {}
}
