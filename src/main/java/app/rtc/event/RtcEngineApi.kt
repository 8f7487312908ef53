/*
 * Lists, as one Kotlin interface, the engine operations the app uses: joining and leaving
 * channels, audio and video switches, mixing, streaming, relays and probe tests. Callers depend
 * only on this type, so anything placed behind it can be swapped without touching them, and a
 * method not declared here cannot be reached through it. Most setters and actions return an Int;
 * in the Agora SDK such results are 0 on success and a negative error code otherwise. Calls that
 * return Unit give no status at all.
 */
package app.rtc.event

import android.content.Context
import android.view.SurfaceView
import android.view.TextureView
import app.rtc.RtcProvider
import app.rtc.SpeakerRole
import io.agora.rtc.IAudioEffectManager
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.IMetadataObserver
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcChannel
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
 * The engine calls that AgoraRtcEngine forwards to the SDK. RtcServiceImpl reaches them through a
 * tracing proxy over this interface.
 */
interface RtcEngineApi {
    fun isVideoEnabled(): Boolean
    /**
     * In the Agora SDK, an interval of 0 or less turns volume reports off, and a positive interval
     * is the report period in milliseconds.
     */
    fun enableAudioVolumeIndication(interval: Int, smooth: Int, reportVad: Boolean): Int
    fun muteRemoteVideoStream(uid: Int, mute: Boolean): Int
    fun setVideoStreamEnabled(enabled: Boolean): Int
    fun getConnectionState(): Int
    fun enableInEarMonitoring(enabled: Boolean): Int
    fun enableLoopbackRecording(enabled: Boolean): Int
    fun startRecordingService(): Int
    fun isInChannel(): Boolean
    fun isSpeakerphoneEnabled(): Boolean
    fun enableVideoMirror(enabled: Boolean): Int
    fun enableAudioHardwareAEC(enabled: Boolean): Int
    fun setDefaultMuteAllRemoteAudioStreams(muted: Boolean): Int
    /**
     * The id returned here is what complain and rate take as callId.
     */
    fun getCallId(): String
    fun getSdkVersion(): String
    fun getAudioMixingDuration(): Int
    fun getAudioMixingCurrentPosition(): Int
    fun setAudioMixingPosition(position: Int): Int
    fun getCaptureVolume(): Int
    fun disableLastmileTest(): Int
    fun disableAudio(): Int
    fun clearVideoWatermarks(): Int
    fun getNetworkQuality(): Int
    /**
     * Reports a Boolean rather than the Int status most switches return.
     */
    fun setBluetoothEnabled(enabled: Boolean): Boolean
    fun setLocalVoiceEqualization(bandFrequency: Int, bandGain: Int): Int
    fun setVideoMirrorMode(enabled: Boolean, sampleRate: Int, channels: Int): Int
    fun setAudioEffectVolume(filePath: String?, quality: Int): Int
    fun setVideoQualityStrategy(volume: Int): Int
    fun setRemoteVideoRenderSettings(width: Int, height: Int, frameRate: Int, bitrate: Int): Int
    fun setAudioEffectPreset(option: Int): Int
    fun setRemoteVoiceVolume(uid: Int, volume: Int): Int
    fun setDefaultAudioRoute(interval: Int): Int
    fun setEncryptionMode(mode: Int): Int
    fun setRemoteVideoStreamLayer(uid: Int, priority: Int): Int
    fun setAudioRecordingVolume(volume: Int): Int
    fun setAudioLatency(volume: Int): Int
    fun adjustRecordingSignalVolume(volume: Int): Int
    fun setLocalVoicePosition(sampleRate: Int, channel: Int, mode: Int, samplesPerCall: Int): Int
    fun setVideoOrientation(reverbKey: Int, value: Int): Int
    fun setCameraFocusPoint(x: Float, y: Float): Int
    fun setAudioMixingPlaybackVolume(x: Float, y: Float): Int
    fun setAudioSubscription(highQuality: Boolean, stereo: Boolean, fullband: Boolean): Int
    fun setEnableSpeakerphone(enabled: Boolean): Int
    fun setLocalRenderMode(mode: Int): Int
    fun setLocalVoiceReverbPreset(preset: Int): Int
    fun resumeAudioMixing(): Int
    fun getCameraMaxZoom(): Int
    fun adjustAudioMixingVolume(volume: Int): Int
    fun setVideoEncodeBitrate(volume: Int): Int
    fun setAudioProfileScenario(volume: Int): Int
    fun setupLocalVideo(local: VideoCanvas): Int
    fun setParameters(key: String?): Int
    /**
     * May return null, unlike getCallId and getSdkVersion, which are declared non-null.
     */
    fun getParameter(parameter: String?, args: String?): String?
    fun setChannelProfile(profile: Int): Int
    fun setLogFilter(filter: Int): Int
    fun getSdkState(): Int
    fun enableAudio(): Int
    fun isVideoStreamPublished(): Boolean
    fun renewToken(token: String?): Int
    fun disableVideo(): Int
    fun setRecordingVolume(volume: Float): Int
    fun setRemoteVoicePosition(uid: Int, x: Double, y: Double): Int
    fun enableAudioPreprocess(enabled: Boolean): Int
    fun setVideoQualityParameters(enabled: Boolean): Int
    fun enableDualStreamMode(enabled: Boolean): Int
    fun enableVideo(): Int
    fun setFrameRate(interval: Int): Int
    fun setRemoteUserInfo(uid: Int, userInfo: UserInfo?): Int
    fun setAudioPlaybackRate(rate: Double): Int
    /**
     * Handlers are added and removed by instance and no status is returned, so keep the same
     * object to pass to removeHandler.
     */
    fun addHandler(handler: IRtcEngineEventHandler?)
    fun setLocalVideoCrop(sampleRate: Int, channels: Int, mode: Int, samplesPerCall: Int): Int
    fun setLogFile(path: String?): Int
    fun setAudioProfile(profile: Int, scenario: Int): Int
    fun setAudioMuteAll(enabled: Boolean)
    fun setVideoCodecType(size: Int): Int
    fun getVolumeLevel(): Float
    fun unregisterAll(enabled: Boolean): Int
    /**
     * The same as startAudioMixing with an extra trailing start position.
     */
    fun startAudioMixingAt(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int, startPosition: Int): Int
    /**
     * May return null, so check the result before use; the same object is later passed to
     * leaveRtcChannel and then to destroyRtcChannel.
     */
    fun createRtcChannel(channelName: String?): RtcChannel?
    fun pauseAudioMixing(): Int
    fun getAudioMixingPlayoutVolume(): Int
    fun startAudioMixing(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int): Int
    fun switchMusicType(filePath: String?, startPosition: Int): Int
    /**
     * In the Agora SDK this releases the engine, so it comes after leaveChannel and the instance
     * is not used again.
     */
    fun destroy()
    fun startEchoTest(): Int
    fun stopEchoTest(): Int
    fun enableEchoCancellation(enabled: Boolean): Int
    fun muteRemoteAudioSubscription(uid: Int, mute: Boolean): Int
    fun setAudioRouteOptions(enable: Boolean, useTexture: Boolean, pushMode: Boolean)
    fun enableCustomVideoCapture(enable: Boolean)
    fun setVideoSource(source: IVideoSource?): Int
    fun leaveChannel(): Int
    fun switchChannel(token: String?, channelName: String?): Int
    fun startPreview(): Int
    fun stopPreview(): Int
    fun isRemoteVideoEnabled(): Boolean
    fun isTextureEncodeSupported(): Boolean
    /**
     * Starts the relay that updateChannelMediaRelay changes and stopChannelMediaRelay ends.
     */
    fun startChannelMediaRelay(configuration: ChannelMediaRelayConfiguration?): Int
    fun muteRemoteAudioStream(uid: Int, mute: Boolean): Int
    fun muteAllRemoteAudioStreams(muted: Boolean): Int
    fun muteAllRemoteVideoStreams(muted: Boolean): Int
    fun muteLocalAudioStream(muted: Boolean): Int
    fun muteLocalVideoStream(muted: Boolean): Int
    fun addWatermarkImage(image: AgoraImage?): Int
    fun setBeautyEffect(enabled: Boolean, options: BeautyOptions?): Int
    /**
     * Returns the app's RtcProvider rather than an SDK type, and is declared non-null.
     */
    fun getDeviceManager(): RtcProvider
    fun destroyRtcChannel(channel: RtcChannel?)
    fun leaveRtcChannel(channel: RtcChannel?)
    /**
     * Roles are typed by the app's SpeakerRole enum rather than an Int, here and in setClientRole.
     */
    fun setClientRoleWithOptions(role: SpeakerRole, options: ClientRoleOptions?): Int
    /**
     * In the Agora SDK, an optionalUid of 0 lets the server assign the uid.
     */
    fun joinChannel(token: String?, channelName: String?, optionalInfo: String?, optionalUid: Int): Int
    fun registerLocalUserAccount(appId: String?, userAccount: String?): Int
    fun setAuthorizationType(mode: Int): Int
    fun setRecordingPath(filePath: String?, sampleRate: Int, quality: Int): Int
    fun joinChannelWithUserInfo(userAccount: String?, userInfo: UserInfo?): Int
    fun setEncryptionSecret(secret: String?): Int
    fun enableMediaEngine(enabled: Boolean): Int
    fun setVideoAspectRatio(uid: Int, type: Int): Int
    fun updateChannelMediaRelay(configuration: ChannelMediaRelayConfiguration?): Int
    /**
     * Its result is the streamId that sendStreamMessage needs, so this is called first; in the
     * Agora SDK a negative value is an error, not an id.
     */
    fun createDataStream(reliable: Boolean, ordered: Boolean): Int
    fun sendStreamMessage(streamId: Int, message: ByteArray?): Int
    fun setVideoEncoderConfiguration(configuration: VideoEncoderConfiguration?): Int
    fun setRemoteVideoSink(uid: Int, sink: IVideoSink?): Int
    fun setLiveTranscoding(transcoding: LiveTranscoding?): Int
    /**
     * The url given here is what removeInjectStreamUrl needs to remove the stream.
     */
    fun addInjectStreamUrl(url: String?, config: LiveInjectStreamConfig?): Int
    fun removeInjectStreamUrl(url: String?): Int
    fun enableMultiChannel(enabled: Boolean): Int
    fun enableRemoteBeauty(enabled: Boolean, sampleRate: Int, channels: Int): Int
    fun setClientRole(role: SpeakerRole): Int
    fun setAudioProfileLevel(voiceChanger: Int): Int
    fun addVideoWatermark(url: String?, options: WatermarkOptions?): Int
    fun setCameraCapturerConfiguration(configuration: CameraCapturerConfiguration?): Int
    /**
     * Both view factories are declared non-null; in the Agora SDK such a view is wrapped in a
     * VideoCanvas for setupLocalVideo or setupRemoteVideo.
     */
    fun createTextureView(context: Context): TextureView
    fun createRendererView(context: Context): SurfaceView
    fun startLastmileProbeTest(config: LastmileProbeConfig?): Int
    fun stopLastmileProbeTest(): Int
    /**
     * These overloads differ only in the second parameter's type: pushExternalAudioFrame(buf, 0)
     * picks this Int length version, and pushExternalAudioFrame(buf, 0L) picks the Long timestamp
     * version below.
     */
    fun pushExternalAudioFrame(bytes: ByteArray?, length: Int): Int
    fun pushExternalAudioFrame(bytes: ByteArray?, timestamp: Long): Int
    /**
     * Returns a Boolean, not the Int status most calls use.
     */
    fun pushExternalVideoFrame(frame: AgoraVideoFrame?): Boolean
    /**
     * VideoFrame has no import, so it is the type of this package, not the AgoraVideoFrame taken
     * by pushExternalVideoFrame.
     */
    fun pushVideoFrame(frame: VideoFrame): Boolean
    fun getUserAccount(errno: Int): String
    fun registerMetadataObserver(observer: IMetadataObserver?, type: Int): Int
    fun removeHandler(handler: IRtcEngineEventHandler?)
    fun enableLocalVideo(enabled: Boolean): Int
    fun isAudioMixingEnabled(): Boolean
    fun stopAudioRecording(): Int
    fun setupRemoteVideo(remote: VideoCanvas): Int
    /**
     * Declared non-null, so callers use the effect manager without a null check.
     */
    fun getAudioEffectManager(): IAudioEffectManager
    fun getCallStatus(): Int
    fun setLocalVideoSink(sink: IVideoSink?): Int
    fun getCurrentTimestamp(): Long
    /**
     * Overloads setEncryptionMode(Int); a null argument can only match this String? version,
     * because the Int one does not accept null.
     */
    fun setEncryptionMode(mode: String?): Int
    fun startPush(channelName: String?, uid: String?, token: String?): Int
    fun registerAudioFrameObserver(observer: IAudioFrameObserver?): Int
    fun playEffect(soundId: Int, filePath: String?, loopCount: Int, pitch: Double, pan: Double, gain: Double, publish: Boolean): Int
    /**
     * Takes the same url that was given to addPublishStreamUrl.
     */
    fun removePublishStreamUrl(url: String?): Int
    fun addPublishStreamUrl(url: String?, transcodingEnabled: Boolean): Int
    fun stopAudioMixing(): Int
    fun setLogLevel(sampleRate: Int, channels: Int): Int
    fun stopChannelMediaRelay(): Int
    fun complain(callId: String?, description: String?): Int
    fun rate(callId: String?, rating: Int, description: String?): Int
    fun monitorBluetoothHeadsetEvent(monitor: Boolean)
    fun monitorHeadsetEvent(monitor: Boolean)
}
