/*
 * Receives the RTC engine callbacks, as a subclass of RtcEventListener, and passes each one on to
 * every registered RtcEventHandler in the order the handlers were added. Most callbacks first log
 * their arguments on RTC_CHANNEL, using c for the frequent statistics and volume reports, d for
 * state events and e for errors. Join, error and leave events also send a tracking record through
 * ApmSdk after the handlers have run, reading uid, service type and live mode from
 * RtcService.sharedInstance. The handler list is a plain ArrayList that is walked directly, so
 * handlers should not add or remove handlers from inside a callback while dispatch is running.
 */
package app.rtc.event

import core.rtc.RtcConstants.Companion.RTC_CHANNEL
import android.annotation.SuppressLint
import app.apm.ApmSdk
import app.mask.Mask
import app.mask.MaskState
import app.rtc.ErrorMessages
import com.daltavia.core.rtc.RtcService
import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo
import io.agora.rtc.IRtcEngineEventHandler.LastmileProbeResult
import io.agora.rtc.IRtcEngineEventHandler.LocalVideoStats
import io.agora.rtc.IRtcEngineEventHandler.RemoteAudioStats
import io.agora.rtc.IRtcEngineEventHandler.RemoteVideoStats
import io.agora.rtc.IRtcEngineEventHandler.RtcStats

/**
 * 事件回调分发类
 */
class RtcEventDispatcher : RtcEventListener() {
    /**
     * Log tag for every RTC_CHANNEL line written by this dispatcher, taken from the runtime simple
     * class name.
     */
    private val TAG = RtcEventDispatcher::class.java.simpleName

    /**
     * Notification order is insertion order, and duplicates are kept, so a handler added twice
     * receives every event twice.
     */
    private val handlers = arrayListOf<RtcEventHandler>()

    /**
     * Only the payload length is logged, never its bytes; a null payload logs as "null" and is
     * forwarded to handlers as null.
     */
    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
        RTC_CHANNEL.d(
            TAG,
            "onStreamMessage :: uid = $uid, streamId = $streamId, data = ${data?.size}"
        )
        handlers.forEach {
            it.onStreamMessage(uid, streamId, data)
        }
    }

    /**
     * Logged at c level with the whole stats object rendered through its toString, which prints
     * "null" when the engine passes none.
     */
    override fun onRtcStats(stats: RtcStats?) {
        RTC_CHANNEL.c(TAG, "onRtcStats :: stats = $stats")
        handlers.forEach {
            it.onRtcStats(stats)
        }
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        RTC_CHANNEL.d(
            TAG,
            "onRemoteVideoStateChanged :: uid = $uid, state = $state, reason = $reason, elapsed = $elapsed"
        )
        handlers.forEach {
            it.onRemoteVideoStateChanged(uid, state, reason, elapsed)
        }
    }

    override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
        RTC_CHANNEL.d(TAG, "onVideoSizeChanged :: uid = $uid, width = $width, height = $height, rotation = $rotation")
        handlers.forEach {
            it.onVideoSizeChanged(uid, width, height, rotation)
        }
    }

    /**
     * The reason code is forwarded unchanged; handlers interpret it.
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        RTC_CHANNEL.d(TAG, "onUserOffline :: uid = $uid, reason = $reason")
        handlers.forEach {
            it.onUserOffline(uid, reason)
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        RTC_CHANNEL.d(TAG, "onUserJoined :: uid = $uid, elapsed = $elapsed")
        handlers.forEach {
            it.onUserJoined(uid, elapsed)
        }
    }

    @SuppressLint("NewApi")
    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        RTC_CHANNEL.d(
            TAG,
            "onClientRoleChanged :: oldRole = $oldRole, newRole = $newRole"
        )
        handlers.forEach {
            it.onClientRoleChanged(oldRole, newRole)
        }
    }

    override fun onLastmileQuality(quality: Int) {
        RTC_CHANNEL.d(TAG, "onLastmileQuality :: quality = $quality")
        handlers.forEach {
            it.onLastmileQuality(quality)
        }
    }

    override fun onFirstRemoteVideoDecoded(
        uid: Int, width: Int, height: Int, elapsed: Int
    ) {
        RTC_CHANNEL.d(
            TAG,
            "onFirstRemoteVideoDecoded :: uid = $uid, width = $width, height = $height, elapsed = $elapsed"
        )
        handlers.forEach {
            it.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
        }
    }

    /**
     * Handlers are notified before the tracking record is built, so a handler that throws stops
     * the join event from being tracked.
     */
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        RTC_CHANNEL.d(TAG, "onJoinChannelSuccess :: channel = $channel, uid = $uid, elapsed = $elapsed")
        handlers.forEach {
            it.onJoinChannelSuccess(channel, uid, elapsed)
        }
        // The uid is stored as its decimal string, and status is always "success" because this
        // callback only fires for a successful join.
        ApmSdk.getCache().track("/core/rtc/join_channel_event") {
            put("channel_id", channel)
            put("uid", uid.toString())
            // Both the service type and the live mode fall back to "unknown" when there is no
            // shared RtcService or no value on it.
            put("service_type", RtcService.sharedInstance?.getServiceType()?.value ?: "unknown")
            put("live_mode", RtcService.sharedInstance?.liveMode?.toString() ?: "unknown")
            put("elapsed", elapsed.toString())
            put("status", "success")
        }
    }

    /**
     * Nothing from the remote audio stats is logged, only the callback name.
     */
    override fun onRemoteAudioStats(stats: RemoteAudioStats?) {
        RTC_CHANNEL.c(TAG, "onRemoteAudioStats ::")
        handlers.forEach {
            it.onRemoteAudioStats(stats)
        }
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        RTC_CHANNEL.c(
            TAG,
            "onNetworkQuality :: uid = $uid, txQuality = $txQuality, rxQuality = $rxQuality"
        )
        handlers.forEach {
            it.onNetworkQuality(uid, txQuality, rxQuality)
        }
    }

    /**
     * No duplicate check is made, so registering the same handler twice makes it receive every
     * event twice.
     */
    fun addHandler(handler: RtcEventHandler) {
        handlers.add(handler)
    }

    override fun onAudioRouteChanged(routing: Int) {
        RTC_CHANNEL.d(TAG, "onAudioRouteChanged :: routing = $routing")
        handlers.forEach {
            it.onAudioRouteChanged(routing)
        }
    }

    /**
     * Drops every handler, so later engine callbacks are still logged and tracked but reach no
     * one.
     */
    fun clearHandlers() {
        handlers.clear()
    }

    /**
     * Calls the base listener first, then forwards; this callback writes no log line of its own
     * here.
     */
    @SuppressLint("NewApi")
    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        super.onLocalAudioStateChanged(state, error)

        handlers.forEach {
            it.onLocalAudioStateChanged(state, error)
        }
    }

    /**
     * ArrayList.remove removes only the first matching entry, so a handler registered twice stays
     * registered once; removing an absent handler changes nothing.
     */
    fun removeHandler(eventHandler: RtcEventHandler) {
        if (handlers.contains(eventHandler)) {
            handlers.remove(eventHandler)
        }
    }

    override fun onLocalVideoStateChanged(localVideoState: Int, error: Int) {
        RTC_CHANNEL.d(
            TAG,
            "onLocalVideoStateChanged :: localVideoState = $localVideoState, error = $error"
        )
        handlers.forEach {
            it.onLocalVideoStateChanged(localVideoState, error)
        }
    }

    /**
     * The engine-side name onMaskStateChange2 maps to the handlers' onMaskStateChange; the masks
     * are joined with ", ", so an empty list logs as an empty string.
     */
    override fun onMaskStateChange2(state: MaskState, masks: List<Mask>) {
        RTC_CHANNEL.d(TAG, "onMaskStateChange :: state = $state, masks = ${masks.joinToString()}")
        handlers.forEach {
            it.onMaskStateChange(state, masks)
        }
    }

    /**
     * Each field is read through a safe call, so a null stats object logs "null" for all four
     * values; the packet loss value gets a literal % appended.
     */
    override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
        RTC_CHANNEL.c(
            TAG,
            "onRemoteVideoStats :: " +
                    "receiveBitrate = ${stats?.receivedBitrate}" +
                    ", decodeFrameRate = ${stats?.decoderOutputFrameRate}" +
                    ", renderFrameRate = ${stats?.rendererOutputFrameRate}" +
                    ", packetLossRate = ${stats?.packetLossRate}%"
        )
        handlers.forEach {
            it.onRemoteVideoStats(stats)
        }
    }

    @SuppressLint("NewApi")
    override fun onRemoteAudioStateChanged(uid: Int, state: Int) {
        super.onRemoteAudioStateChanged(uid, state)
        handlers.forEach {
            it.onRemoteAudioStateChanged(uid, state)
        }
    }

    /**
     * Each speaker is formatted as uid:volume and joined with ", ", so speakers (0, 120) and (42,
     * 30) log as "0:120, 42:30"; a null array logs "null" and is passed on as null.
     */
    override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
        val speakersInfo = speakers?.joinToString { speaker ->
            "${speaker.uid}:${speaker.volume}"
        }
        RTC_CHANNEL.c(
            TAG,
            "onAudioVolumeIndication :: " +
                    "speakers = $speakersInfo" +
                    ", totalVolume = $totalVolume"
        )
        handlers.forEach {
            it.onAudioVolumeIndication(speakers, totalVolume)
        }
    }

    @SuppressLint("NewApi")
    override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        RTC_CHANNEL.d(
            TAG,
            "onRejoinChannelSuccess :: channel = $channel, uid = $uid, elapsed = $elapsed"
        )
        handlers.forEach {
            it.onRejoinChannelSuccess(channel, uid, elapsed)
        }
    }

    /**
     * The code is looked up in ErrorMessages twice, once for the log line and once for the
     * tracking record, and handlers run between the two.
     */
    override fun onError(error: Int) {
        RTC_CHANNEL.e(TAG, "onError :: err = $error(${ErrorMessages.getMessage(error)})")
        handlers.forEach {
            it.onError(error)
        }
        ApmSdk.getCache().track("/core/rtc/on_error_event") {
            put("code", error.toString())
            put("msg", ErrorMessages.getMessage(error))
            // Unlike service type and live mode, a missing shared instance leaves uid as an empty
            // string rather than "unknown".
            put("uid", RtcService.sharedInstance?.getUid() ?: "")
            put("service_type", RtcService.sharedInstance?.getServiceType()?.value ?: "unknown")
            put("live_mode", RtcService.sharedInstance?.liveMode?.toString() ?: "unknown")
        }
    }

    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
        RTC_CHANNEL.d(
            TAG,
            "onFirstLocalVideoFrame :: width = $width, height = $height, elapsed = $elapsed"
        )
        handlers.forEach {
            it.onFirstLocalVideoFrame(width, height, elapsed)
        }
    }

    override fun onRequestToken() {
        RTC_CHANNEL.d(TAG, "onRequestToken ::")
        handlers.forEach {
            it.onRequestToken()
        }
    }

    /**
     * Only the base listener is called before forwarding; no log line is written.
     */
    override fun onConnectionLost() {
        super.onConnectionLost()
        handlers.forEach {
            it.onConnectionLost()
        }
    }

    /**
     * Forwarded without logging; handlers receive the raw state and reason codes.
     */
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        handlers.forEach {
            it.onConnectionStateChanged(state, reason)
        }
    }

    override fun onAudioEffectFinished(soundId: Int) {
        handlers.forEach {
            it.onAudioEffectFinished(soundId)
        }
    }

    override fun onLastmileProbeResult(probeResult: LastmileProbeResult?) {
        RTC_CHANNEL.d(TAG, "onLastmileProbeResult ::")
        handlers.forEach {
            it.onLastmileProbeResult(probeResult)
        }
    }

    override fun onStreamPublished(url: String?, error: Int) {
        RTC_CHANNEL.d(TAG, "onStreamPublished :: url = $url, error = $error")
        handlers.forEach {
            it.onStreamPublished(url, error)
        }
    }

    /**
     * All five values are logged and forwarded unchanged.
     */
    override fun onStreamMessageError(uid: Int, streamId: Int, error: Int, missed: Int, cached: Int) {
        RTC_CHANNEL.d(
            TAG,
            "onStreamMessageError :: uid = $uid, streamId = $streamId, error = $error, missed = $missed, cached = $cached"
        )
        handlers.forEach {
            it.onStreamMessageError(uid, streamId, error, missed, cached)
        }
    }

    /**
     * The leave tracking record carries no channel id, unlike the join record; the uid comes from
     * RtcService and falls back to an empty string.
     */
    override fun onLeaveChannel(stats: RtcStats?) {
        RTC_CHANNEL.d(TAG, "onLeaveChannel ::")
        handlers.forEach{
            it.onLeaveChannel(stats)
        }
        ApmSdk.getCache().track("/core/rtc/leave_channel_event") {
            put("uid", RtcService.sharedInstance?.getUid() ?: "")
            put("service_type", RtcService.sharedInstance?.getServiceType()?.value ?: "unknown")
            put("live_mode", RtcService.sharedInstance?.liveMode?.toString() ?: "unknown")
            put("status", "success")
        }
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        RTC_CHANNEL.d(
            TAG,
            "onFirstRemoteVideoFrame :: uid = $uid, width = $width, height = $height, elapsed = $elapsed"
        )
        handlers.forEach{
            it.onFirstRemoteVideoFrame(uid, width, height, elapsed)
        }
    }

    /**
     * Logged at d level; url may be null and is passed through as is.
     */
    override fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int) {
        RTC_CHANNEL.d(TAG, "onRtmpStreamingStateChanged :: url = $url, state = $state, errCode =$errCode")
        handlers.forEach{
            it.onRtmpStreamingStateChanged(url, state, errCode)
        }
    }

    override fun onStreamUnpublished(url: String?) {
        RTC_CHANNEL.d(TAG, "onStreamUnpublished :: url = $url")
        handlers.forEach{
            it.onStreamUnpublished(url)
        }
    }

    override fun onLocalVideoStats(stats: LocalVideoStats?) {
        RTC_CHANNEL.c(TAG, "onLocalVideoStats ::")
        handlers.forEach{
            it.onLocalVideoStats(stats)
        }
    }

    /**
     * Delay and lost arrive as Short values and are forwarded without widening.
     */
    override fun onAudioQuality(uid: Int, quality: Int, delay: Short, lost: Short) {
        RTC_CHANNEL.c(TAG, "onAudioQuality :: uid = $uid, quality = $quality, delay = $delay, lost = $lost")
        handlers.forEach{
            it.onAudioQuality(uid, quality, delay, lost)
        }
    }

    /**
     * Forwarded after logging; handlers decode the state and error codes.
     */
    override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
        RTC_CHANNEL.d(TAG, "onAudioMixingStateChanged :: state = $state, errorCode = $errorCode")
        handlers.forEach{
            it.onAudioMixingStateChanged(state, errorCode)
        }
    }
}
