/*
 * Declares an optional-callback listener for engine events. Every member has an empty default
 * body, so an implementer overrides only the events it cares about and the rest do nothing. Many
 * names match EngineAdapterEventHandler, but the two are unrelated types and some parameter lists
 * differ. For example, onStreamInjectedStatus takes only a url and a uid here, and
 * onMaskStateChange has no 2 suffix.
 */
package app.rtc.event

import app.mask.Mask
import app.mask.MaskState
import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo
import io.agora.rtc.IRtcEngineEventHandler.LastmileProbeResult
import io.agora.rtc.IRtcEngineEventHandler.LocalVideoStats
import io.agora.rtc.IRtcEngineEventHandler.RemoteAudioStats
import io.agora.rtc.IRtcEngineEventHandler.RemoteVideoStats
import io.agora.rtc.IRtcEngineEventHandler.RtcStats

/**
 * Nothing here is abstract, so an object expression implementing this interface with no overrides
 * compiles and ignores every event.
 */
interface RtcEventHandler {

    fun onAudioMixingFinished() {}

    fun onLastmileProbeResult(result: LastmileProbeResult?) {}

    /**
     * This takes two parameters, unlike the three-parameter onStreamInjectedStatus in
     * EngineAdapterEventHandler, so one cannot override the other.
     */
    fun onStreamInjectedStatus(url: String?, uid: Int) {}

    fun onLocalVideoTransportStats(stream: Int, uid: Int, bitrate: Int, delay: Int, lost: Int) {}

    fun onLeaveChannel(stats: RtcStats?) {}

    fun onRemoteVideoFrameRendered(uid: Int, width: Int, height: Int, elapsed: Int) {}

    fun onChannelRejoining(channel: String?, uid: Int, elapsed: Int) {}

    fun onTranscodingUpdated(url: String?) {}

    fun onLocalVideoStats(stats: LocalVideoStats?) {}

    fun onAudioEffectStateChanged(soundId: Int, state: Int, errorCode: Short, reserved: Short) {}

    fun onAudioMixingStateChanged(state: Int, errorCode: Int) {}

    fun onMaskStateChange(state: MaskState, masks: List<Mask>) {}

    fun onError(err: Int) {}

    fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {}

    fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {}

    fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}

    /**
     * channel is nullable here, while onJoinChannelSuccess just above takes a non-null String.
     */
    fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {}

    fun onConnectionStateChanged(state: Int, reason: Int) {}

    fun onAudioEffectFinished(soundId: Int) {}

    fun onAudioVolumeStatus(uid: Int, volume: Int, vad: Int) {}

    fun onConnectionStateExpired(state: Int) {}

    fun onRemoteVideoStateRecovered(uid: Int, state: Int) {}

    fun onRemoteAudioStateChanged(uid: Int, state: Int) {}

    fun onRemoteAudioStats(stats: RemoteAudioStats?) {}

    fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {}

    fun onAudioVolumeIndication(infos: Array<AudioVolumeInfo>?, count: Int) {}

    fun onUserJoined(uid: Int, elapsed: Int) {}
    fun onUserOffline(uid: Int, reason: Int) {}
    /**
     * The parameters are named oldRole and newRole here. EngineAdapterEventHandler's version has
     * the same types but names them state and duration.
     */
    fun onClientRoleChanged(oldRole: Int, newRole: Int) {}

    fun onRemoteVideoStats(stats: RemoteVideoStats?) {}

    fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {}

    fun onRtcStats(stats: RtcStats?) {}

    /**
     * The same four Int types appear in EngineAdapterEventHandler, but there the names run delay,
     * lost, rxBps, while here bitrate comes before delay. Positional callers must follow the order
     * of the interface they call through.
     */
    fun onRemoteAudioTransportStats(uid: Int, bitrate: Int, delay: Int, lost: Int) {}

    fun onConnectionLost() {}

    fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {}

    fun onLastmileQuality(quality: Int) {}

    fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {}

    fun onAudioRouteChanged(routing: Int) {}

    fun onLocalAudioStateChanged(state: Int, error: Int) {}

    fun onLocalVideoStateChanged(localVideoState: Int, error: Int) {}

    fun onRequestToken() {}

    fun onStreamPublished(url: String?, error: Int) {}

    fun onStreamMessageError(uid: Int, streamId: Int, error: Int, missed: Int, cached: Int) {}

    fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {}

    fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int) {}

    /**
     * There are two overloads, with and without errCode. Each has its own empty default, so
     * overriding one leaves the other as a no-op.
     */
    fun onStreamUnpublished(url: String?) {}

    fun onStreamUnpublished(url: String?, errCode: Int) {}

    fun onLocalVideoSizeChanged(localUid: Int, width: Int, height: Int, localImage: Int, remoteUid: Int) {}

    fun onRtcStatsUpdated(stats: RtcStats?) {}

    fun onAudioQuality(uid: Int, quality: Int, delay: Short, lost: Short) {}

    fun onConnectionInterrupted() {}

    fun onAudioPublished(uid: Int) {}

    fun onFirstRemoteAudioDecoded(uid: Int, elapsed: Int) {}

    fun onRtmpStreamingEvent(url: String?, event: Int) {}

    fun onPushCdnRequested(url: String?) {}

    fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {}
}
