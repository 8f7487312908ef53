/*
 * Receives real-time engine callbacks by extending the SDK's IRtcEngineEventHandler and relays
 * each one to a single EngineAdapterEventHandler held for the forwarder's lifetime. Control flows
 * one way: the engine calls an override here, and that override calls the adapter method of the
 * same name, usually with the arguments unchanged. The class keeps no state besides the adapter
 * reference, so it needs no call order and does no filtering, buffering or thread switching. A few
 * overrides reshape their arguments before relaying them.
 */
package app.rtc.event

import android.graphics.Rect
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.models.UserInfo

/**
 * The adapter is fixed at construction and exposed as a public read-only property. Every override
 * calls it directly, so each adapter method runs synchronously on whatever thread invoked the
 * matching override.
 */
class RtcEventForwarder(val adapter: EngineAdapterEventHandler) : IRtcEngineEventHandler() {
    override fun onActiveSpeaker(uid: Int) {
        adapter.onActiveSpeaker(uid)
    }

    /**
     * api and result are declared non-null, so Kotlin checks them on entry to this public
     * override, and a null from the engine would throw before the adapter is reached; the same
     * entry check applies to every non-null reference parameter in this class.
     */
    override fun onApiCallExecuted(requestId: Int, api: String, result: String) {
        adapter.onApiCallExecuted(requestId,api,result)
    }

    override fun onAudioEffectFinished(soundId: Int) {
        adapter.onAudioEffectFinished(soundId)
    }

    override fun onAudioMixingFinished() {
        adapter.onAudioMixingFinished()
    }

    override fun onAudioMixingStateChanged(stateCode: Int, errorCode: Int) {
        adapter.onAudioMixingStateChanged(stateCode,errorCode)
    }

    /**
     * delay and lost stay Short as delivered and are not widened here, whereas the transport-stats
     * callbacks further down carry the same kind of figures as Int.
     */
    override fun onAudioQuality(uid: Int, quality: Int, delay: Short, lost: Short) {
        adapter.onAudioQuality(uid,quality,delay,lost)
    }

    override fun onAudioRouteChanged(routing: Int) {
        adapter.onAudioRouteChanged(routing)
    }

    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {
        // The spread copies the elements into a new invariant Array<AudioVolumeInfo>, so the
        // adapter gets an array separate from the engine's, while the AudioVolumeInfo objects are
        // the same instances; two speakers yield a fresh two-element array, and zero speakers
        // yield an empty one.
        adapter.onAudioVolumeIndication(arrayOf(*speakers),totalVolume)
    }

    override fun onCameraExposureAreaChanged(rect: Rect) {
        adapter.onCameraExposureAreaChanged(rect)
    }

    override fun onCameraFocusAreaChanged(rect: Rect) {
        adapter.onCameraFocusAreaChanged(rect)
    }

    override fun onCameraReady() {
        adapter.onCameraReady()
    }

    override fun onChannelMediaRelayEvent(code: Int) {
        adapter.onChannelMediaRelayEvent(code)
    }

    override fun onChannelMediaRelayStateChanged(state: Int, errorCode: Int) {
        adapter.onChannelMediaRelayStateChanged(state,errorCode)
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        adapter.onClientRoleChanged(oldRole,newRole)
    }

    override fun onConnectionInterrupted() {
        adapter.onConnectionInterrupted()
    }

    override fun onConnectionLost() {
        adapter.onConnectionLost()
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        adapter.onConnectionStateChanged(state, reason)
    }

    override fun onError(err: Int) {
        adapter.onError(err)
    }

    override fun onFirstLocalAudioFrame(elapsed: Int) {
        adapter.onFirstLocalAudioFrame(elapsed)
    }

    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
        adapter.onFirstLocalVideoFrame(width,height,elapsed)
    }

    override fun onFirstRemoteAudioDecoded(uid: Int, elapsed: Int) {
        adapter.onFirstRemoteAudioDecoded(uid,elapsed)
    }

    override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
        adapter.onFirstRemoteAudioFrame(uid,elapsed)
    }

    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        adapter.onFirstRemoteVideoDecoded(uid,width,height,elapsed)
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        adapter.onFirstRemoteVideoFrame(uid,width,height,elapsed)
    }

    /**
     * Join and rejoin go to separate adapter methods with identical arguments, which is what lets
     * the adapter distinguish a first join from a later rejoin.
     */
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        adapter.onJoinChannelSuccess(channel,uid,elapsed)
    }

    override fun onLastmileProbeResult(result: LastmileProbeResult) {
        adapter.onLastmileProbeResult(result)
    }

    override fun onLastmileQuality(quality: Int) {
        adapter.onLastmileQuality(quality)
    }

    /**
     * The same RtcStats type reaches the adapter through both onLeaveChannel and onRtcStats, each
     * time as the reference the engine supplied.
     */
    override fun onLeaveChannel(stats: RtcStats) {
        adapter.onLeaveChannel(stats)
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        adapter.onLocalAudioStateChanged(state,error)
    }

    override fun onLocalAudioStats(stats: LocalAudioStats) {
        adapter.onLocalAudioStats(stats)
    }

    override fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {
        adapter.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover)
    }

    override fun onLocalUserRegistered(uid: Int, userAccount: String) {
        adapter.onLocalUserRegistered(uid,userAccount)
    }

    override fun onLocalVideoStateChanged(state: Int, error: Int) {
        adapter.onLocalVideoStateChanged(state,error)
    }

    override fun onLocalVideoStats(stats: LocalVideoStats) {
        adapter.onLocalVideoStats(stats)
    }

    override fun onMediaEngineLoadSuccess() {
        adapter.onMediaEngineLoadSuccess()
    }

    override fun onMediaEngineStartCallSuccess() {
        adapter.onMediaEngineStartCallSuccess()
    }

    override fun onMicrophoneEnabled(enabled: Boolean) {
        adapter.onMicrophoneEnabled(enabled)
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, lastMileQuality: Int) {
        adapter.onNetworkQuality(uid,txQuality,lastMileQuality)
    }

    override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        adapter.onRejoinChannelSuccess(channel,uid,elapsed)
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        adapter.onRemoteAudioStateChanged(uid,state)
    }

    override fun onRemoteAudioStats(stats: RemoteAudioStats) {
        adapter.onRemoteAudioStats(stats)
    }

    override fun onRemoteAudioTransportStats(uid: Int, delay: Int, lost: Int, rxKBitRate: Int) {
        adapter.onRemoteAudioTransportStats(uid,delay,lost,rxKBitRate)
    }

    override fun onRemoteSubscribeFallbackToAudioOnly(uid: Int, isFallbackOrRecover: Boolean) {
        adapter.onRemoteSubscribeFallbackToAudioOnly(uid,isFallbackOrRecover)
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        adapter.onRemoteVideoStateChanged(uid,state, reason, elapsed)
    }

    override fun onRemoteVideoStats(stats: RemoteVideoStats) {
        adapter.onRemoteVideoStats(stats)
    }

    override fun onRemoteVideoTransportStats(uid: Int, delay: Int, lost: Int, rxKBitRate: Int) {
        adapter.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate)
    }

    /**
     * This callback forwards no argument, while onTokenPrivilegeWillExpire below forwards the
     * token string it receives.
     */
    override fun onRequestToken() {
        adapter.onRequestToken()
    }

    override fun onRtcStats(stats: RtcStats) {
        adapter.onRtcStats(stats)
    }

    override fun onRtmpStreamingStateChanged(url: String, state: Int, errCode: Int) {
        adapter.onRtmpStreamingStateChanged(url,state,errCode)
    }

    override fun onStreamInjectedStatus(url: String, uid: Int, status: Int) {
        adapter.onStreamInjectedStatus(url,uid,status)
    }

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray) {
        // The payload ByteArray is handed over as the engine's own reference, unlike the volume
        // array above, so any change the adapter makes is visible through the caller's array.
        adapter.onStreamMessage(uid,streamId,data)
    }

    override fun onStreamMessageError(uid: Int, streamId: Int, error: Int, missed: Int, cached: Int) {
        adapter.onStreamMessageError(uid,streamId,error,missed,cached)
    }

    override fun onStreamPublished(url: String, error: Int) {
        adapter.onStreamPublished(url,error)
    }

    override fun onStreamUnpublished(url: String) {
        adapter.onStreamUnpublished(url)
    }

    override fun onTokenPrivilegeWillExpire(token: String) {
        adapter.onTokenPrivilegeWillExpire(token)
    }

    override fun onTranscodingUpdated() {
        // The engine callback has no parameters while the adapter method takes one argument, so
        // null is passed in its place, and the adapter's parameter must accept null.
        adapter.onTranscodingUpdated(null)
    }

    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
        adapter.onUserEnableLocalVideo(uid,enabled)
    }

    override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
        adapter.onUserEnableVideo(uid,enabled)
    }

    override fun onUserInfoUpdated(uid: Int, userInfo: UserInfo) {
        adapter.onUserInfoUpdated(uid,userInfo)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        adapter.onUserJoined(uid,elapsed)
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        adapter.onUserMuteAudio(uid,muted)
    }

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
        adapter.onUserMuteVideo(uid, muted)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
       // reason is relayed as the raw integer with no mapping in this class.
       adapter.onUserOffline(uid,reason)
    }

    override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
        adapter.onVideoSizeChanged(uid, width, height, rotation)
    }

    override fun onVideoStopped() {
        adapter.onVideoStopped()
    }

    override fun onWarning(warn: Int) {
        // Warnings and errors reach the adapter through separate methods as raw integer codes,
        // with no translation or logging here.
        adapter.onWarning(warn)
    }
}
