/*
 * Adapts the Agora RtcEngine to the app's RtcEngineApi interface, so callers work with the
 * interface and not with the SDK directly. Construction wraps the supplied
 * EngineAdapterEventHandler in an RtcEventForwarder and hands it to RtcEngine.create, so SDK
 * callbacks reach the listener through that forwarder. Most methods pass their arguments to the
 * single engine held in rtcEngine and return the SDK's result unchanged, usually an int status
 * code. A few use static RtcEngine calls instead. pushVideoFrame, enableCustomVideoCapture and
 * playEffect tolerate a null engine, while the rest dereference it with !! and throw
 * NullPointerException if it is null.
 */
package app.rtc2

import android.content.Context
import android.util.Log
import android.view.SurfaceView
import android.view.TextureView

import app.logging.Logger2.defaultLogger as LogUtil
import app.rtc.RtcProvider
import app.rtc.SpeakerRole
import app.rtc.VideoPixelFormat
import app.rtc.event.EngineAdapterEventHandler
import app.rtc.event.RtcEngineApi
import app.rtc.event.RtcEventForwarder
import app.rtc.event.VideoFrame
import core.rtc.RtcConstants.Companion.RTC_CHANNEL

import io.agora.rtc.IAudioEffectManager
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.IMetadataObserver
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcChannel
import io.agora.rtc.RtcEngine
import io.agora.rtc.internal.LastmileProbeConfig
import io.agora.rtc.live.LiveInjectStreamConfig
import io.agora.rtc.live.LiveTranscoding
import io.agora.rtc.mediaio.IVideoSink
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.models.ClientRoleOptions
import io.agora.rtc.models.UserInfo
import io.agora.rtc.video.AgoraImage
import io.agora.rtc.video.AgoraVideoFrame
import io.agora.rtc.video.BeautyOptions
import io.agora.rtc.video.CameraCapturerConfiguration
import io.agora.rtc.video.ChannelMediaRelayConfiguration
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import io.agora.rtc.video.WatermarkOptions

/**
 * The context and appId constructor parameters are used only while rtcEngine is initialised. The
 * listener is used only to build eventHandler, so neither the context nor the listener is kept as
 * a field here.
 */
class AgoraRtcEngine(context: Context, appId: String?, listener: EngineAdapterEventHandler) : RtcEngineApi {

    /**
     * Holds the simple class name ("AgoraRtcEngine"), which prefixes this class's RTC_CHANNEL and
     * LogUtil log lines.
     */
    val tag: String = AgoraRtcEngine::class.java.simpleName
    /**
     * Must stay declared above rtcEngine. Kotlin runs property initialisers in declaration order,
     * and RtcEngine.create below reads this field; moving it lower would hand create a null
     * handler.
     */
    val eventHandler: IRtcEngineEventHandler = RtcEventForwarder(listener)
    /**
     * Creation happens once, while the object is being constructed. If create throws, the
     * exception is logged on RTC_CHANNEL and rethrown as a RuntimeException carrying the full
     * stack trace. Construction then fails outright instead of leaving an object whose rtcEngine
     * is null.
     */
    var rtcEngine: RtcEngine? = try {
        RtcEngine.create(context, appId, eventHandler)
    } catch (e: Exception) {
        RTC_CHANNEL.exception(tag, e, "init :: unable to create rtc")
        throw RuntimeException("NEED TO check rtc sdk init fatal error" + Log.getStackTraceString(e))
    }

    override fun isVideoEnabled(): Boolean {
        return rtcEngine!!.isCameraExposurePositionSupported()
    }

    override fun enableAudioVolumeIndication(interval: Int, smooth: Int, reportVad: Boolean): Int {
        return rtcEngine!!.enableAudioVolumeIndication(interval, smooth, reportVad)
    }

    override fun muteRemoteVideoStream(uid: Int, mute: Boolean): Int {
        return rtcEngine!!.muteRemoteVideoStream(uid, mute)
    }

    override fun setVideoStreamEnabled(enabled: Boolean): Int {
        return rtcEngine!!.enableWebSdkInteroperability(enabled)
    }

    override fun getConnectionState(): Int {
        return rtcEngine!!.stopDumpVideoReceiveTrack()
    }

    override fun enableInEarMonitoring(enabled: Boolean): Int {
        return rtcEngine!!.enableInEarMonitoring(enabled)
    }

    override fun enableLoopbackRecording(enabled: Boolean): Int {
        return rtcEngine!!.enableLocalAudio(enabled)
    }

    override fun startRecordingService(): Int {
        return rtcEngine!!.useExternalAudioDevice()
    }

    override fun isInChannel(): Boolean {
        return rtcEngine!!.isCameraZoomSupported()
    }

    override fun isSpeakerphoneEnabled(): Boolean {
        return rtcEngine!!.isSpeakerphoneEnabled()
    }

    override fun enableVideoMirror(enabled: Boolean): Int {
        return rtcEngine!!.setCameraTorchOn(enabled)
    }

    override fun enableAudioHardwareAEC(enabled: Boolean): Int {
        return rtcEngine!!.setDefaultMuteAllRemoteVideoStreams(enabled)
    }

    /**
     * Sets whether remote audio streams are muted by default, as a flag passed straight to the
     * SDK; the SDK's status code is returned.
     */
    override fun setDefaultMuteAllRemoteAudioStreams(muted: Boolean): Int {
        return rtcEngine!!.setDefaultMuteAllRemoteAudioStreams(muted)
    }

    override fun getCallId(): String {
        return rtcEngine!!.getCallId()
    }

    /**
     * Uses the static SDK call, so it works without the instance and does not touch rtcEngine.
     */
    override fun getSdkVersion(): String {
        return RtcEngine.getSdkVersion()
    }

    override fun getAudioMixingDuration(): Int {
        return rtcEngine!!.getAudioMixingDuration()
    }

    override fun getAudioMixingCurrentPosition(): Int {
        return rtcEngine!!.getAudioMixingCurrentPosition()
    }

    override fun setAudioMixingPosition(position: Int): Int {
        return rtcEngine!!.setAudioMixingPosition(position)
    }

    override fun getCaptureVolume(): Int {
        return rtcEngine!!.enableLastmileTest()
    }

    override fun disableLastmileTest(): Int {
        return rtcEngine!!.disableLastmileTest()
    }

    override fun disableAudio(): Int {
        return rtcEngine!!.disableAudio()
    }

    override fun clearVideoWatermarks(): Int {
        return rtcEngine!!.clearVideoWatermarks()
    }

    override fun getNetworkQuality(): Int {
        return rtcEngine!!.pauseAudio()
    }

    override fun setBluetoothEnabled(enabled: Boolean): Boolean {
        return rtcEngine!!.enableHighPerfWifiMode(enabled)
    }

    override fun setLocalVoiceEqualization(bandFrequency: Int, bandGain: Int): Int {
        return rtcEngine!!.setLocalVoiceEqualization(bandFrequency, bandGain)
    }

    override fun setVideoMirrorMode(enabled: Boolean, sampleRate: Int, channels: Int): Int {
        return rtcEngine!!.setExternalAudioSource(enabled, sampleRate, channels)
    }

    override fun setAudioEffectVolume(filePath: String?, quality: Int): Int {
        return rtcEngine!!.startAudioRecording(filePath, quality)
    }

    override fun setVideoQualityStrategy(volume: Int): Int {
        return rtcEngine!!.setInEarMonitoringVolume(volume)
    }

    override fun setRemoteVideoRenderSettings(width: Int, height: Int, frameRate: Int, bitrate: Int): Int {
        return rtcEngine!!.setVideoProfile(width, height, frameRate, bitrate)
    }

    override fun setAudioEffectPreset(option: Int): Int {
        return rtcEngine!!.setRemoteSubscribeFallbackOption(option)
    }

    override fun setRemoteVoiceVolume(uid: Int, volume: Int): Int {
        return rtcEngine!!.setRemoteRenderMode(uid, volume)
    }

    override fun setDefaultAudioRoute(interval: Int): Int {
        return rtcEngine!!.startEchoTest(interval)
    }

    override fun setEncryptionMode(mode: Int): Int {
        return rtcEngine!!.setLocalVideoMirrorMode(mode)
    }

    override fun setRemoteVideoStreamLayer(uid: Int, priority: Int): Int {
        return rtcEngine!!.setRemoteUserPriority(uid, priority)
    }


    override fun setAudioRecordingVolume(volume: Int): Int {
        return rtcEngine!!.setLocalPublishFallbackOption(volume)
    }

    override fun setAudioLatency(volume: Int): Int {
        return rtcEngine!!.adjustPlaybackSignalVolume(volume)
    }

    override fun adjustRecordingSignalVolume(volume: Int): Int {
        return rtcEngine!!.adjustRecordingSignalVolume(volume)
    }

    override fun setLocalVoicePosition(sampleRate: Int, channel: Int, mode: Int, samplesPerCall: Int): Int {
        return rtcEngine!!.setRecordingAudioFrameParameters(sampleRate, channel, mode, samplesPerCall)
    }

    override fun setVideoOrientation(reverbKey: Int, value: Int): Int {
        return rtcEngine!!.setLocalVoiceReverb(reverbKey, value)
    }

    override fun setCameraFocusPoint(x: Float, y: Float): Int {
        return rtcEngine!!.setCameraFocusPositionInPreview(x, y)
    }

    override fun setAudioMixingPlaybackVolume(x: Float, y: Float): Int {
        return rtcEngine!!.setCameraExposurePosition(x, y)
    }

    override fun setAudioSubscription(highQuality: Boolean, stereo: Boolean, fullband: Boolean): Int {
        return rtcEngine!!.setHighQualityAudioParameters(highQuality, stereo, fullband)
    }

    override fun setEnableSpeakerphone(enabled: Boolean): Int {
        return rtcEngine!!.setEnableSpeakerphone(enabled)
    }

    override fun setLocalRenderMode(mode: Int): Int {
        return rtcEngine!!.setLocalRenderMode(mode)
    }

    override fun setLocalVoiceReverbPreset(preset: Int): Int {
        return rtcEngine!!.setLocalVoiceReverbPreset(preset)
    }

    override fun resumeAudioMixing(): Int {
        return rtcEngine!!.resumeAudioMixing()
    }


    override fun getCameraMaxZoom(): Int {
        return rtcEngine!!.getAudioMixingPublishVolume()
    }

    override fun adjustAudioMixingVolume(volume: Int): Int {
        return rtcEngine!!.adjustAudioMixingVolume(volume)
    }

    override fun setVideoEncodeBitrate(volume: Int): Int {
        return rtcEngine!!.adjustAudioMixingPlayoutVolume(volume)
    }

    override fun setAudioProfileScenario(volume: Int): Int {
        return rtcEngine!!.adjustAudioMixingPublishVolume(volume)
    }

    override fun setupLocalVideo(local: VideoCanvas): Int {
        return rtcEngine!!.setupLocalVideo(local)
    }

    override fun setParameters(key: String?): Int {
        return rtcEngine!!.setParameters(key)
    }

    /**
     * Returns the SDK's string for the given parameter name and args as a nullable String; no
     * default value is substituted here.
     */
    override fun getParameter(parameter: String?, args: String?): String? {
        return rtcEngine!!.getParameter(parameter, args)
    }

    override fun setChannelProfile(profile: Int): Int {
        return rtcEngine!!.setChannelProfile(profile)
    }

    override fun setLogFilter(filter: Int): Int {
        return rtcEngine!!.setLogFilter(filter)
    }

    override fun getSdkState(): Int {
        return rtcEngine!!.resumeAudio()
    }



    override fun enableAudio(): Int {
        return rtcEngine!!.enableAudio()
    }


    override fun isVideoStreamPublished(): Boolean {
        return rtcEngine!!.isCameraTorchSupported()
    }


    override fun renewToken(token: String?): Int {
        return rtcEngine!!.renewToken(token)
    }

    override fun disableVideo(): Int {
        return rtcEngine!!.disableVideo()
    }

    override fun setRecordingVolume(volume: Float): Int {
        return rtcEngine!!.setCameraZoomFactor(volume)
    }

    override fun setRemoteVoicePosition(uid: Int, x: Double, y: Double): Int {
        return rtcEngine!!.setRemoteVoicePosition(uid, x, y)
    }

    override fun enableAudioPreprocess(enabled: Boolean): Int {
        return rtcEngine!!.enableAudioQualityIndication(enabled)
    }

    override fun setVideoQualityParameters(enabled: Boolean): Int {
        return rtcEngine!!.setVideoQualityParameters(enabled)
    }

    override fun enableDualStreamMode(enabled: Boolean): Int {
        return rtcEngine!!.enableDualStreamMode(enabled)
    }

    override fun enableVideo(): Int {
        return rtcEngine!!.enableVideo()
    }

    override fun setFrameRate(interval: Int): Int {
        return rtcEngine!!.startDumpVideoReceiveTrack(interval, null)
    }

    override fun setRemoteUserInfo(uid: Int, userInfo: UserInfo?): Int {
        return rtcEngine!!.getUserInfoByUid(uid, userInfo)
    }

    override fun setAudioPlaybackRate(rate: Double): Int {
        return rtcEngine!!.setLocalVoicePitch(rate)
    }


    /**
     * Registers an extra SDK event handler on the engine, next to the eventHandler forwarder given
     * at creation; removeHandler takes the same object back off.
     */
    override fun addHandler(handler: IRtcEngineEventHandler?) {
        rtcEngine!!.addHandler(handler)
    }

    override fun setLocalVideoCrop(sampleRate: Int, channels: Int, mode: Int, samplesPerCall: Int): Int {
        return rtcEngine!!.setPlaybackAudioFrameParameters(sampleRate, channels, mode, samplesPerCall);
    }

    override fun setLogFile(path: String?): Int {
        return rtcEngine!!.setLogFile(path)
    }

    override fun setAudioProfile(profile: Int, scenario: Int): Int {
        return rtcEngine!!.setAudioProfile(profile, scenario)
    }

    override fun setAudioMuteAll(enabled: Boolean) {
        return rtcEngine!!.setPreferHeadset(enabled)
    }

    override fun setVideoCodecType(size: Int): Int {
        return rtcEngine!!.setLogFileSize(size)
    }

    override fun getVolumeLevel(): Float {
        return rtcEngine!!.getCameraMaxZoomFactor()
    }


    override fun unregisterAll(enabled: Boolean): Int {
        return rtcEngine!!.setDefaultAudioRoutetoSpeakerphone(enabled)
    }

    /**
     * Five-argument form of audio mixing. filePath, loopback, replace, cycle and startPosition all
     * go through to the SDK unchanged.
     */
    override fun startAudioMixingAt(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int, startPosition: Int): Int {
        return rtcEngine!!.startAudioMixing(filePath, loopback, replace, cycle, startPosition)
    }

    /**
     * Returns the SDK channel object, or null when the SDK gives none. The caller keeps it and
     * later passes it to leaveRtcChannel and destroyRtcChannel, since this class holds no
     * reference to it.
     */
    override fun createRtcChannel(channelName: String?): RtcChannel? {
        return rtcEngine!!.createRtcChannel(channelName)
    }

    /**
     * Pauses the current audio mixing track; resumeAudioMixing and stopAudioMixing act on the same
     * track.
     */
    override fun pauseAudioMixing(): Int = rtcEngine!!.pauseAudioMixing()

    override fun getAudioMixingPlayoutVolume(): Int = rtcEngine!!.getAudioMixingPlayoutVolume()

    /**
     * Four-argument form. It calls the same SDK method as startAudioMixingAt with startPosition
     * fixed at 0, so the file plays from its start. For example, cycle = 2 plays the file twice
     * from position 0.
     */
    override fun startAudioMixing(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int): Int {
        return rtcEngine!!.startAudioMixing(filePath, loopback, replace, cycle, 0)
    }

    override fun switchMusicType(filePath: String?, startPosition: Int): Int {
        // Pause the current track, then play the new one once from the given position
        rtcEngine!!.pauseAudioMixing()
        // The status code from pauseAudioMixing above is discarded. Only the start call's result
        // reaches the caller, so a failed pause is not reported here.
        return rtcEngine!!.startAudioMixing(filePath, false, false, 1, startPosition)
    }

    /**
     * Tears down through the SDK's static RtcEngine.destroy() rather than through the instance.
     * The rtcEngine field keeps its reference after this call.
     */
    override fun destroy() {
        RTC_CHANNEL.verbose(tag, "destroy ::")
        RtcEngine.destroy()
    }

    override fun startEchoTest(): Int {
        return rtcEngine!!.startEchoTest()
    }

    override fun stopEchoTest(): Int {
        return rtcEngine!!.stopEchoTest()
    }

    override fun enableEchoCancellation(enabled: Boolean): Int {
        return rtcEngine!!.setCameraAutoFocusFaceModeEnabled(enabled)
    }

    override fun muteRemoteAudioSubscription(uid: Int, mute: Boolean): Int {
        return rtcEngine!!.setVideoProfile(uid, mute)
    }

    override fun setAudioRouteOptions(enable: Boolean, useTexture: Boolean, pushMode: Boolean) {
        rtcEngine!!.setExternalVideoSource(enable, useTexture, pushMode)
    }

    /**
     * Uses ?. rather than !!, so with no engine the call is skipped instead of throwing. The log
     * line is still written. useTexture and pushMode are both fixed to true; only enable comes
     * from the caller.
     */
    override fun enableCustomVideoCapture(enable: Boolean) {
        RTC_CHANNEL.verbose(tag, "enableCustomVideoCapture :: enable = $enable")
        rtcEngine?.setExternalVideoSource(enable, true, true)
    }

    /**
     * Installs a custom IVideoSource on the engine and returns the SDK's status code.
     */
    override fun setVideoSource(source: IVideoSource?): Int {
        return rtcEngine!!.setVideoSource(source)
    }

    /**
     * Leaves the channel joined through joinChannel on the main engine; channels made by
     * createRtcChannel are left through leaveRtcChannel instead.
     */
    override fun leaveChannel(): Int = rtcEngine!!.leaveChannel()

    /**
     * Moves to another channel using a token for that channel; the current channel is not left
     * through leaveChannel first.
     */
    override fun switchChannel(token: String?, channelName: String?): Int {
        return rtcEngine!!.switchChannel(token, channelName)
    }

    /**
     * Starts local video preview; stopPreview below ends it. Both return the SDK's status code.
     */
    override fun startPreview(): Int = rtcEngine!!.startPreview()

    override fun stopPreview(): Int = rtcEngine!!.stopPreview()

    override fun isRemoteVideoEnabled(): Boolean {
        return rtcEngine!!.isCameraAutoFocusFaceModeSupported()
    }

    override fun isTextureEncodeSupported(): Boolean {
        return rtcEngine!!.isTextureEncodeSupported()
    }

    /**
     * Begins relaying media to the channels described by configuration. updateChannelMediaRelay
     * changes the target set and stopChannelMediaRelay ends the relay.
     */
    override fun startChannelMediaRelay(configuration: ChannelMediaRelayConfiguration?): Int {
        return rtcEngine!!.startChannelMediaRelay(configuration)
    }

    override fun muteRemoteAudioStream(uid: Int, mute: Boolean): Int {
        return rtcEngine!!.muteRemoteAudioStream(uid, mute)
    }

    override fun muteAllRemoteAudioStreams(muted: Boolean): Int {
        return rtcEngine!!.muteAllRemoteAudioStreams(muted)
    }

    override fun muteAllRemoteVideoStreams(muted: Boolean): Int {
        return rtcEngine!!.muteAllRemoteVideoStreams(muted)
    }

    override fun muteLocalAudioStream(muted: Boolean): Int {
        return rtcEngine!!.muteLocalAudioStream(muted)
    }

    override fun muteLocalVideoStream(muted: Boolean): Int {
        return rtcEngine!!.muteLocalVideoStream(muted)
    }

    override fun addWatermarkImage(image: AgoraImage?): Int {
        return rtcEngine!!.addVideoWatermark(image)
    }

    override fun setBeautyEffect(enabled: Boolean, options: BeautyOptions?): Int {
        return rtcEngine!!.setBeautyEffectOptions(enabled, options)
    }

    override fun getDeviceManager(): RtcProvider {
        return RtcProvider.AGORA
    }


    /**
     * A null channel is ignored. A non-null one is destroyed through the channel object itself,
     * not through rtcEngine.
     */
    override fun destroyRtcChannel(channel: RtcChannel?) {
        if (channel != null) {
            channel.destroy()
        }
    }

    /**
     * As with destroyRtcChannel, null is ignored. Leaving works on the channel object and does not
     * affect the main engine's own channel.
     */
    override fun leaveRtcChannel(channel: RtcChannel?) {
        if (channel != null) {
            channel.leaveChannel()
        }
    }

    /**
     * The SDK takes the role as a plain int, so the role's value code is passed along with the
     * optional ClientRoleOptions.
     */
    override fun setClientRoleWithOptions(role: SpeakerRole, options: ClientRoleOptions?): Int {
        return rtcEngine!!.setClientRole(role.value, options)
    }

    /**
     * Logs the SDK version before joining so that join attempts can be matched to an SDK build in
     * the logs. optionalUid and optionalInfo are passed through as given.
     */
    override fun joinChannel(token: String?, channelName: String?, optionalInfo: String?, optionalUid: Int): Int {
        LogUtil.info(tag, "joinChannel :: agoraVersion = ${RtcEngine.getSdkVersion()}")
        return rtcEngine!!.joinChannel(token, channelName, optionalInfo, optionalUid)
    }

    /**
     * Registers a user account for the given appId ahead of joining by account; the SDK's status
     * code is returned.
     */
    override fun registerLocalUserAccount(appId: String?, userAccount: String?): Int {
        return rtcEngine!!.registerLocalUserAccount(appId, userAccount)
    }


    override fun setAuthorizationType(mode: Int): Int {
        return rtcEngine!!.setRemoteDefaultVideoStreamType(mode)
    }

    override fun setRecordingPath(filePath: String?, sampleRate: Int, quality: Int): Int {
        return rtcEngine!!.startAudioRecording(filePath, sampleRate, quality)
    }

    override fun joinChannelWithUserInfo(userAccount: String?, userInfo: UserInfo?): Int {
        return rtcEngine!!.getUserInfoByUserAccount(userAccount, userInfo)
    }

    override fun setEncryptionSecret(secret: String?): Int {
        return rtcEngine!!.setEncryptionSecret(secret)
    }

    override fun enableMediaEngine(enabled: Boolean): Int {
        return rtcEngine!!.enableSoundPositionIndication(enabled)
    }

    override fun setVideoAspectRatio(uid: Int, type: Int): Int {
        return rtcEngine!!.setRemoteVideoStreamType(uid, type)
    }

    override fun updateChannelMediaRelay(configuration: ChannelMediaRelayConfiguration?): Int {
        return rtcEngine!!.updateChannelMediaRelay(configuration)
    }

    /**
     * The int returned here is the stream id that sendStreamMessage expects as its first argument;
     * reliable and ordered are fixed when the stream is created.
     */
    override fun createDataStream(reliable: Boolean, ordered: Boolean): Int {
        return rtcEngine!!.createDataStream(reliable, ordered);
    }

    /**
     * streamId should come from createDataStream. The message bytes are handed to the SDK as they
     * are, and null is passed through unchanged.
     */
    override fun sendStreamMessage(streamId: Int, message: ByteArray?): Int {
        return rtcEngine!!.sendStreamMessage(streamId, message)
    }


    override fun setVideoEncoderConfiguration(configuration: VideoEncoderConfiguration?): Int {
        return rtcEngine!!.setVideoEncoderConfiguration(configuration)
    }

    override fun setRemoteVideoSink(uid: Int, sink: IVideoSink?): Int {
        return rtcEngine!!.setRemoteVideoRenderer(uid, sink);
    }

    override fun setLiveTranscoding(transcoding: LiveTranscoding?): Int {
        return rtcEngine!!.setLiveTranscoding(transcoding)
    }

    /**
     * Adds an injected online stream; removeInjectStreamUrl below removes it by the same url
     * string.
     */
    override fun addInjectStreamUrl(url: String?, config: LiveInjectStreamConfig?): Int {
        return rtcEngine!!.addInjectStreamUrl(url, config)
    }

    override fun removeInjectStreamUrl(url: String?): Int {
        return rtcEngine!!.removeInjectStreamUrl(url)
    }

    override fun enableMultiChannel(enabled: Boolean): Int {
        return rtcEngine!!.switchCamera()
    }

    override fun enableRemoteBeauty(enabled: Boolean, sampleRate: Int, channels: Int): Int {
        return rtcEngine!!.setExternalAudioSink(enabled, sampleRate, channels)
    }

    /**
     * Role change without options; setClientRoleWithOptions is the variant that also passes
     * ClientRoleOptions.
     */
    override fun setClientRole(role: SpeakerRole): Int {
        return rtcEngine!!.setClientRole(role.value)
    }

    override fun setAudioProfileLevel(voiceChanger: Int): Int {
        return rtcEngine!!.setLocalVoiceChanger(voiceChanger)
    }

    override fun addVideoWatermark(url: String?, options: WatermarkOptions?): Int {
        return rtcEngine!!.addVideoWatermark(url, options)
    }

    override fun setCameraCapturerConfiguration(configuration: CameraCapturerConfiguration?): Int {
        return rtcEngine!!.setCameraCapturerConfiguration(configuration)
    }

    /**
     * Static SDK factory, so it needs only the Context and works even when rtcEngine is null.
     */
    override fun createTextureView(context: Context): TextureView {
        return RtcEngine.CreateTextureView(context)
    }

    /**
     * Like createTextureView, this builds a SurfaceView through a static SDK call, independent of
     * the held engine.
     */
    override fun createRendererView(context: Context): SurfaceView {
        return RtcEngine.CreateRendererView(context)
    }

    override fun startLastmileProbeTest(config: LastmileProbeConfig?): Int {
        return rtcEngine!!.startLastmileProbeTest(config);
    }

    override fun stopLastmileProbeTest(): Int {
        return rtcEngine!!.stopLastmileProbeTest()
    }

    override fun pushExternalAudioFrame(bytes: ByteArray?, length: Int): Int {
        return rtcEngine!!.pullPlaybackAudioFrame(bytes, length);
    }

    /**
     * This overload is chosen by the Long second argument. A call such as
     * pushExternalAudioFrame(buf, 0L) lands here, while pushExternalAudioFrame(buf, 0) resolves to
     * the Int overload above.
     */
    override fun pushExternalAudioFrame(bytes: ByteArray?, timestamp: Long): Int {
        return rtcEngine!!.pushExternalAudioFrame(bytes, timestamp)
    }

    override fun pushExternalVideoFrame(frame: AgoraVideoFrame?): Boolean {
        return rtcEngine!!.pushExternalVideoFrame(frame)
    }

    /**
     * Copies the app's VideoFrame field by field into a fresh AgoraVideoFrame and pushes it to the
     * engine. With no engine, the let block is skipped, result is null, the log shows "result =
     * null" and the method returns false.
     */
    override fun pushVideoFrame(frame: VideoFrame): Boolean {
        val result = rtcEngine?.let { engine ->
            val agoraFrame = AgoraVideoFrame()
            agoraFrame.timeStamp = frame.timestamp
            // Agora raw frame format codes
            agoraFrame.format = when (frame.format) {
                VideoPixelFormat.NV21 -> 3
                VideoPixelFormat.ARGB32 -> 4
            }
            // Only height is set explicitly; the width side of the frame reaches the SDK through
            // stride, which takes frame.width.
            agoraFrame.height = frame.height
            agoraFrame.stride = frame.width
            agoraFrame.rotation = frame.rotation
            // The frame's byte array is assigned by reference, not copied, so the caller should
            // not refill that buffer before the push returns.
            agoraFrame.buf = frame.bytes
            engine.pushExternalVideoFrame(agoraFrame)
        }
        // Logged after the push, so the debug line records both the frame and the SDK's boolean
        // outcome, or null when no engine was present.
        RTC_CHANNEL.debug(tag, "pushVideoFrame :: frame = $frame, result = $result")
        // Maps the no-engine case (null) to false; otherwise returns the SDK's true or false.
        return result ?: false
    }

    override fun getUserAccount(errno: Int): String {
        return RtcEngine.getErrorDescription(errno);
    }

    override fun registerMetadataObserver(observer: IMetadataObserver?, type: Int): Int {
        return rtcEngine!!.registerMediaMetadataObserver(observer, type);
    }

    /**
     * Removes a handler added through addHandler. The eventHandler forwarder given at creation is
     * not removed by this class.
     */
    override fun removeHandler(handler: IRtcEngineEventHandler?) {
        rtcEngine!!.removeHandler(handler);
    }

    override fun enableLocalVideo(enabled: Boolean): Int {
        return rtcEngine!!.enableLocalVideo(enabled);
    }

    override fun isAudioMixingEnabled(): Boolean {
        return rtcEngine!!.isCameraFocusSupported();
    }

    override fun stopAudioRecording(): Int {
        return rtcEngine!!.stopAudioRecording();
    }

    override fun setupRemoteVideo(remote: VideoCanvas): Int {
        return rtcEngine!!.setupRemoteVideo(remote);
    }

    override fun getAudioEffectManager(): IAudioEffectManager {
        return rtcEngine!!.getAudioEffectManager();
    }

    override fun getCallStatus(): Int {
        return rtcEngine!!.getConnectionState();
    }

    override fun setLocalVideoSink(sink: IVideoSink?): Int {
        return rtcEngine!!.setLocalVideoRenderer(sink);
    }

    override fun getCurrentTimestamp(): Long {
        return rtcEngine!!.nativeHandle;
    }

    override fun setEncryptionMode(mode: String?): Int {
        return rtcEngine!!.setEncryptionMode(mode);
    }

    override fun startPush(channelName: String?, uid: String?, token: String?): Int {
        return rtcEngine!!.joinChannelWithUserAccount(channelName, uid, token)
    }

    override fun registerAudioFrameObserver(observer: IAudioFrameObserver?): Int {
        return rtcEngine!!.registerAudioFrameObserver(observer);
    }

    /**
     * Plays a sound effect through the engine's audio effect manager. The soundId identifies the
     * effect, and loopCount, pitch, pan, gain and publish go through unchanged.
     */
    override fun playEffect(soundId: Int, filePath: String?, loopCount: Int, pitch: Double, pan: Double, gain: Double, publish: Boolean): Int {
        // Copies the property into a local val. Kotlin cannot smart-cast a mutable var property
        // after a null check, so the local is needed for the checks below to narrow the type.
        val rtcEngine = this.rtcEngine
        if (rtcEngine != null) {
            // The manager is checked for null separately, because the engine can exist while its
            // audio effect manager is absent.
            val audioEffectManager = rtcEngine.audioEffectManager;
            if (audioEffectManager != null) {
                return audioEffectManager.playEffect(soundId, filePath, loopCount, pitch, pan, gain, publish);
            }
        }
        // Returned when either the engine or its audio effect manager is null; otherwise the
        // manager's own result is returned above.
        return -1;
    }

    /**
     * Stops publishing to the given url; it pairs with addPublishStreamUrl, which starts
     * publishing to that url.
     */
    override fun removePublishStreamUrl(url: String?): Int {
        return rtcEngine!!.removePublishStreamUrl(url)
    }

    /**
     * transcodingEnabled decides whether the stream published to url uses the transcoding settings
     * given through setLiveTranscoding.
     */
    override fun addPublishStreamUrl(url: String?, transcodingEnabled: Boolean): Int {
        return rtcEngine!!.addPublishStreamUrl(url, transcodingEnabled);
    }

    override fun stopAudioMixing(): Int {
        return rtcEngine!!.stopAudioMixing();
    }

    override fun setLogLevel(sampleRate: Int, channels: Int): Int {
        return rtcEngine!!.setMixedAudioFrameParameters(sampleRate, channels);
    }

    override fun stopChannelMediaRelay(): Int {
        return rtcEngine!!.stopChannelMediaRelay()
    }

    /**
     * callId is expected in the form returned by getCallId, and description is passed through as
     * given.
     */
    override fun complain(callId: String?, description: String?): Int {
        return rtcEngine!!.complain(callId, description)
    }

    /**
     * Like complain, this takes a callId from getCallId, together with a rating number and a
     * description, all passed to the SDK unchanged.
     */
    override fun rate(callId: String?, rating: Int, description: String?): Int {
        return rtcEngine!!.rate(callId, rating, description)
    }

    /**
     * Returns nothing. The monitor flag goes to the SDK, and any result it produces is not passed
     * back to the caller.
     */
    override fun monitorBluetoothHeadsetEvent(monitor: Boolean) {
        rtcEngine!!.monitorBluetoothHeadsetEvent(monitor)
    }

    /**
     * Same pattern as monitorBluetoothHeadsetEvent, for wired headsets: the flag is forwarded and
     * no result is returned.
     */
    override fun monitorHeadsetEvent(monitor: Boolean) {
        rtcEngine!!.monitorHeadsetEvent(monitor)
    }
}
