/*
 * Declares the operations the app calls on a real-time audio/video engine: joining and leaving
 * channels, muting local and remote streams, audio mixing and effects, encryption, view creation
 * and rendering setup, pushing external frames, media relay, recording and logging, plus read-only
 * state properties. Most operations return an Int status. A few return Boolean or String, and
 * setters such as monitorHeadsetEvent, setEnableEar and setAudioRouteOptions return Unit. Handlers
 * of type IRtcEngineEventHandler are attached through addHandler and detached through
 * removeHandler. onEngineAttached and onEngineDetached are the only members with bodies, and both
 * are empty.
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
 * State is exposed as val properties, so callers can read values such as connectionState or
 * isInChannel but cannot assign them through this interface.
 */
interface RtcEngine {
    val isAudioMixingEnabled: Boolean
    fun adjustAudioMixingVolume(volume: Int): Int
    fun adjustRecordingSignalVolume(volume: Int): Int
    fun complain(feedback: String, description: String): Int
    fun createDataStream(reliable: Boolean, ordered: Boolean): Int
    fun destroy()
    fun destroyRtcChannel(channel: RtcChannel)
    fun disableVideo(): Int
    fun enableCustomVideoCapture(enabled: Boolean)
    fun enableLocalVideo(enabled: Boolean): Int
    fun enableVideo(): Int
    fun getAudioMixingCurrentPosition(): Int
    fun getAudioMixingDuration(): Int
    val callStatus: Int
    val currentTimestamp: Long
    fun getCallId(): String
    fun getSdkVersion(): String
    val networkQuality: Int
    val connectionState: Int
    val sdkState: Int
    fun isSpeakerphoneEnabled(): Boolean
    /**
     * Joining takes three forms. joinChannel takes a token and a channel name, joinChannelEx adds
     * optionalInfo and optionalUid, and joinChannelWithUserInfo takes a UserInfo and no token.
     * leaveChannel takes no argument, while channels made by createRtcChannel are left one object
     * at a time through leaveRtcChannel.
     */
    fun joinChannel(token: String, channelName: String): Int
    fun joinChannelEx(token: String, channelName: String, optionalInfo: String, optionalUid: Int): Int
    fun joinChannelWithUserInfo(channelName: String, userInfo: UserInfo): Int
    fun leaveChannel(): Int
    fun leaveRtcChannel(channel: RtcChannel)
    fun setVideoSource(videoSource: IVideoSource): Int
    fun monitorBluetoothHeadsetEvent(enabled: Boolean)
    fun monitorHeadsetEvent(monitor: Boolean)
    fun muteAllRemoteAudioStreams(mute: Boolean): Int
    fun muteAllRemoteVideoStreams(mute: Boolean): Int
    fun muteLocalAudioStream(muted: Boolean): Int
    fun muteLocalVideoStream(muted: Boolean): Int
    fun muteRemoteAudioStream(uid: Int, muted: Boolean): Int
    fun muteRemoteVideoStream(uid: Int, muted: Boolean): Int
    fun enableRemoteAudio(uid: Int, enabled: Boolean): Int
    fun pauseAudioMixing(): Int
    fun rate(callId: String, rating: Int, description: String): Int
    fun removeInjectStreamUrl(url: String): Int

    fun registerAudioFrameObserver(observer: IAudioFrameObserver): Int
    fun registerMetadataObserver(observer: IMetadataObserver, type: Int): Int
    fun renewToken(token: String): Int
    fun resumeAudioMixing(): Int
    /**
     * This is nullable, so callers must handle a null result before calling effect operations on
     * it.
     */
    val audioEffectManager: IAudioEffectManager?
    fun sendStreamMessage(streamId: Int, data: ByteArray): Int
    fun setAudioMixingPlaybackVolume(volume: Float, outerVolume: Float): Int
    fun setAudioPlaybackRate(rate: Double): Int
    fun setAudioProfileScenario(scenario: Int): Int
    fun setChannelProfile(profile: Int): Int
    /**
     * setClientRole takes ClientRoleOptions along with the SpeakerRole, while setClientRoleInfo
     * below takes the role alone. Both report an Int status.
     */
    fun setClientRole(role: SpeakerRole, options: ClientRoleOptions): Int
    fun setClientRoleInfo(role: SpeakerRole): Int
    fun setEnableSpeakerphone(enabled: Boolean): Int
    /**
     * Encryption is set through three separate calls: this one, setEncryptionSecret and
     * setEncryptionKey. Each returns its own status.
     */
    fun setEncryptionMode(encryptionMode: Int): Int
    fun setEncryptionSecret(secret: String): Int
    fun setLocalVideoSink(videoSink: IVideoSink): Int
    /**
     * Unlike the other setters, setParameter takes the key and the value as strings and returns a
     * String rather than an Int.
     */
    fun setParameter(key: String, value: String): String
    /**
     * Volume arguments are not uniform. This method, setRemoteVolume, setRemoteVoiceVolume,
     * setAudioRecordingVolume, adjustRecordingSignalVolume and adjustAudioMixingVolume take Int,
     * while setRecordingVolume and setAudioMixingPlaybackVolume take Float and volumeLevel reads
     * back a Float.
     */
    fun setPlaybackVolume(volume: Int): Int
    fun setPreviewPath(path: String?): Int
    fun setRemoteVoicePosition(uid: Int, pan: Double, gain: Double): Int
    fun setRemoteVolume(uid: Int, volume: Int): Int
    fun setRemoteVoiceVolume(uid: Int, volume: Int): Int
    fun setSpatialPosition(pitch: Float, yaw: Float): Int
    fun setVideoEncoderConfiguration(config: VideoEncoderConfiguration): Int
    fun setLiveTranscoding(transcoding: LiveTranscoding): Int
    fun stopAudioRecording(): Int
    fun updateChannelMediaRelay(configuration: ChannelMediaRelayConfiguration): Int

    fun setAudioSubscription(allAudio: Boolean, local: Boolean, remote: Boolean): Int
    fun enableVoiceOnly(enable: Boolean): Int
    val isInChannel: Boolean
    val isMicrophoneMuted: Boolean
    val audioPlayoutVolume: Int
    val currentCameraZoom: Int
    val cameraMaxZoom: Int
    fun setBeautyEffect(enable: Boolean, options: BeautyOptions): Int
    val volumeLevel: Float

    fun enableRemoteBeauty(enable: Boolean, uid: Int, beautyLevel: Int): Int

    fun setLogLevel(level: Int, flushLevel: Int): Int
    fun setEncryptionKey(key: String): Int
    fun setAudioProfileLevel(level: Int): Int
    /**
     * This pairs with removeHandler, which takes the same IRtcEngineEventHandler type.
     */
    fun addHandler(handler: IRtcEngineEventHandler)

    fun setEnableEar(enabled: Boolean)
    fun enableInEarMonitoring(enable: Boolean): Int

    fun enableCameraFlash(enabled: Boolean): Int

    fun setupLocalVideo(local: VideoCanvas): Int
    fun setupRemoteVideo(remote: VideoCanvas): Int

    fun setAudioEffectPreset(preset: Int): Int
    fun setLocalVoiceEqualization(bandFrequency: Int, bandGain: Int): Int
    fun setLocalVoiceReverbPreset(preset: Int): Int
    fun setVideoStreamEnabled(enable: Boolean): Int
    fun setVideoQualityStrategy(value: Int): Int
    fun setRecordingVolume(volume: Float): Int
    fun startEchoTest(): Int
    fun stopEchoTest(): Int
    /**
     * The seven parameters are positional, and pitch, pan and gain are all Double, so swapping two
     * of them still compiles. Named arguments at the call site avoid that.
     */
    fun playEffect(
        soundId: Int, filePath: String, loopCount: Int, pitch: Double, pan: Double,
        gain: Double, publish: Boolean
    ): Int

    /**
     * playAudioFile takes these same four parameters plus a position.
     */
    fun startAudioMixing(filePath: String, loopback: Boolean, replace: Boolean, cycle: Int): Int
    fun addVideoWatermark(watermarkUrl: String, options: WatermarkOptions): Int

    fun startAudioRecording(filePath: String, quality: String): Int
    fun stopAudioMixing(): Int
    fun stopChannelMediaRelay(): Int
    fun setRemoteStreamMute(uid: String, userName: Boolean): Int
    fun setVideoEncodeBitrate(bitrate: Int): Int
    /**
     * pushVideoFrame and pushExternalVideoFrame report success as a Boolean, while
     * pushExternalAudioFrame and pushExternalDataBytes return an Int status.
     */
    fun pushVideoFrame(frame: VideoFrame): Boolean
    fun setLogFile(path: String): Int
    fun setLogFilter(level: Int): Int
    fun setVideoEncoderMode(mode: Int): Int

    fun createSurfaceView(mContext: Context): SurfaceView

    /**
     * Like audioEffectManager, this is nullable and must be null-checked before use.
     */
    val deviceManager: RtcProvider?
    fun pushExternalAudioFrame(data: ByteArray, timestamp: Long): Int
    fun setRemoteVideoRenderSettings(uid: Int, view: Int, sc: Int, ut: Int): Int
    fun playAudioFile(filePath: String, loopback: Boolean, replace: Boolean, cycle: Int, position: Int): Int
    fun startChannelMediaRelay(configuration: ChannelMediaRelayConfiguration): Int
    fun setVideoCodecType(codec: Int): Int
    /**
     * This is separate from enableVideoMirror, which takes only an on/off flag. Here the state,
     * mode and type are passed together.
     */
    fun setVideoMirrorMode(
        mirrorState: Boolean,
        mirrorMode: Int,
        mirrorType: Int
    ): Int

    fun startLastmileProbeTest(prfile: LastmileProbeConfig): Int
    fun enableAudioHardwareAEC(enable: Boolean): Int
    val isVideoEnabled: Boolean
    fun enableAudioPreprocess(enable: Boolean): Int
    fun enableEchoCancellation(enable: Boolean): Int
    fun setRecordingPath(path: String, height: Int, high: Int): Int
    fun addInjectStreamUrl(url: String, stream: LiveInjectStreamConfig): Int
    fun stopPreview(): Int
    fun startPreview(): Int
    fun enableDualStreamMode(enabled: Boolean): Int
    fun setAudioRecordingVolume(volume: Int): Int

    fun addPublishStreamUrl(url: String, showType: String, transcodingEnabled: String): Int
    fun setDefaultAudioRoute(routeType: Int): Int
    fun setRemoteVideoStreamLayer(uid: Int, layer: Int): Int
    fun setFrameRate(frameRate: Int): Int
    fun setVideoOrientation(width: Int, height: Int): Int
    fun enableVideoMirror(enable: Boolean): Int
    fun setCameraCapturerConfiguration(pvc: CameraCapturerConfiguration): Int
    fun startMediaRecording(sid: String): Int

    fun enableLoopbackRecording(enable: Boolean): Int
    fun getUserAccount(uid: Int): String
    fun setRemoteSubscribePriority(uid: Int, userPriority: Int, enabled: Boolean): Int
    fun enableWebSdkInteroperability(enable: Boolean): Int
    fun addWatermarkImage(watermark: AgoraImage): Int
    fun switchMusicType(channelId: String, watermarkUrl: Int): Int
    fun setChannelOption(channelId: String, value: Int): Int
    val isRemoteVideoEnabled: Boolean
    val isVideoStreamPublished: Boolean
    fun startRecordingService(): Int
    fun stopRecordingService(): Int
    fun setLocalPublishFallback(option: Int, stream: Int): Int
    fun setLocalRenderMode(streamType: Int): Int
    fun enableMultiChannel(enabled: Boolean): Int
    fun pushExternalDataBytes(
        data: ByteArray,
        sampleRate: Int
    ): Int

    fun setAudioRouteOptions(monitor: Boolean, state: Boolean, channel: Boolean)
    fun setRemoteVideoSink(channelId: Int, renderer: IVideoSink?): Int
    /**
     * Unlike most setters, this returns a Boolean rather than an Int status.
     */
    fun setBluetoothEnabled(enabled: Boolean): Boolean
    fun setAudioLatency(rate: Int): Int
    fun setLocalVideoCrop(channelId: Int, top: Int, left: Int, bottom: Int): Int
    fun setVideoPosition(x: Int, y: Int, width: Int, height: Int): Int

    fun createTextureView(mContext: Context): TextureView

    fun pushExternalVideoFrame(writeTexture: AgoraVideoFrame): Boolean
    /**
     * The result is nullable. A non-null RtcChannel from here is what leaveRtcChannel and
     * destroyRtcChannel expect.
     */
    fun createRtcChannel(channelName: String): RtcChannel?
    fun startPreviewAction(): Int


    fun stopPreviewAction(): Int
    fun enableFaceBeauty(enabled: Boolean): Int
    fun setRemoteUserInfo(who: Int, what: UserInfo): Int
    val audioRoute: Int
    val videoState: Int

    fun removeHandler(handler: IRtcEngineEventHandler)

    /////////////////////  default method ////////////////////
    fun onEngineAttached() {}

    /**
     * Both lifecycle hooks default to empty bodies, so an implementation overrides them only when
     * it must react to being attached or detached.
     */
    fun onEngineDetached() {
    }
}
