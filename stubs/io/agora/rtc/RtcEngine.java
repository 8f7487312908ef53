// Stand-in for the Agora RTC engine (io.agora.rtc): the real SDK needs native libraries and servers. Joining and leaving
// a channel, role changes and mutes are reported to the event handlers (on the main looper), and to the other uids of
// the same channel in this run (Channels); no media flows, other calls are accepted without effect and queries answer
// "not supported"/zero.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class RtcEngine {
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int CLIENT_ROLE_AUDIENCE = 2;
    private static RtcEngine instance;

    private final CopyOnWriteArrayList<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    /**
     * playEffect plays nothing and returns 0, so onAudioEffectFinished never arrives; the real
     * manager plays the file through the engine.
     */
    private final IAudioEffectManager audioEffectManager = (soundId, filePath, loopCount, pitch, pan, gain, publish) -> 0;

    private String channel;
    private int uid;
    private int role = CLIENT_ROLE_AUDIENCE;
    private boolean audioMuted;
    private boolean videoMuted;

    private RtcEngine(IRtcEngineEventHandler handler) {
        addHandler(handler);
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        } else {
            instance.addHandler(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
        }
        instance = null;
    }

    /**
     * Every event reaches the handlers on the main thread here, whereas the real SDK calls them on
     * its own worker thread.
     */
    private void emit(Consumer<IRtcEngineEventHandler> event) {
        Channels.post(() -> {
            for (IRtcEngineEventHandler handler : handlers) {
                event.accept(handler);
            }
        });
    }

    private synchronized int join(String channelName, int optionalUid) {
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        // Only a null or empty name is refused and the token is ignored; the real SDK also checks
        // the token and rejects names over 64 bytes.
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        // A zero uid takes the next value of a counter that starts at 1000 and is shared with
        // RtcChannel, so a first join gets 1000 and the next 1001, instead of a random uid from
        // the real SDK.
        uid = optionalUid != 0 ? optionalUid : Channels.assignUid();
        int joined = uid;
        emit(h -> h.onJoinChannelSuccess(channelName, joined, 0));
        // Every joiner is announced to the others whatever its role, though in live broadcasting
        // the real SDK reports only hosts to the channel.
        Channels.announceJoin(channelName, peer);
        return 0;
    }

    private final Channels.Peer peer = new Channels.Peer() {
        @Override
        public int uid() {
            return uid;
        }

        @Override
        public boolean audioMuted() {
            return audioMuted;
        }

        @Override
        public boolean videoMuted() {
            return videoMuted;
        }

        @Override
        public void userJoined(int other) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onUserJoined(other, 0);
            }
        }

        @Override
        public void userOffline(int other, int reason) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onUserOffline(other, reason);
            }
        }

        @Override
        public void userMuteAudio(int other, boolean muted) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onUserMuteAudio(other, muted);
            }
        }

        @Override
        public void userMuteVideo(int other, boolean muted) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onUserMuteVideo(other, muted);
            }
        }
    };

    /**
     * Gives no version string, unlike the real SDK, which returns its version.
     */
    public static String getSdkVersion() {
        return "";
    }

    /**
     * Returns the code itself as text, so 110 becomes "110"; the real SDK returns a readable
     * description.
     */
    public static String getErrorDescription(int error) {
        return String.valueOf(error);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null) {
            handlers.addIfAbsent(handler);
        }
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public RtcChannel createRtcChannel(String channelId) {
        return new RtcChannel(channelId);
    }

    public IAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public String getCallId() {
        return "";
    }

    public String getParameter(String parameter, String args) {
        return null;
    }

    /**
     * Fixed at 1, since no camera is opened; the real engine reports the camera's maximum zoom.
     */
    public float getCameraMaxZoomFactor() {
        return 1f;
    }

    public long getNativeHandle() {
        return 0L;
    }

    public void setPreferHeadset(boolean enabled) {
    }

    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
    }

    public void monitorHeadsetEvent(boolean monitor) {
    }

    public void monitorBluetoothHeadsetEvent(boolean monitor) {
    }

    public int addInjectStreamUrl(String url, io.agora.rtc.live.LiveInjectStreamConfig config) {
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return 0;
    }

    public int addVideoWatermark(io.agora.rtc.video.AgoraImage image) {
        return 0;
    }

    public int addVideoWatermark(String url, io.agora.rtc.video.WatermarkOptions options) {
        return 0;
    }

    public int adjustAudioMixingPlayoutVolume(int volume) {
        return 0;
    }

    public int adjustAudioMixingPublishVolume(int volume) {
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int clearVideoWatermarks() {
        return 0;
    }

    public int complain(String callId, String description) {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public int disableLastmileTest() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int enableAudioQualityIndication(boolean enabled) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        return 0;
    }

    public int enableLastmileTest() {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        emit(h -> {
            h.onMicrophoneEnabled(enabled);
            h.onLocalAudioStateChanged(enabled ? 1 : 0, 0);
        });
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        emit(h -> h.onLocalVideoStateChanged(enabled ? 1 : 0, 0));
        return 0;
    }

    public int enableSoundPositionIndication(boolean enabled) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        return 0;
    }

    public int getAudioMixingDuration() {
        return 0;
    }

    public int getAudioMixingPlayoutVolume() {
        return 0;
    }

    public int getAudioMixingPublishVolume() {
        return 0;
    }

    /**
     * Only connected (3) or disconnected (1) is reported; the real engine also passes through
     * connecting, reconnecting and failed.
     */
    public synchronized int getConnectionState() {
        return channel != null ? 3 : 1;
    }

    public int getUserInfoByUid(int uid, io.agora.rtc.models.UserInfo userInfo) {
        return 0;
    }

    public int getUserInfoByUserAccount(String userAccount, io.agora.rtc.models.UserInfo userInfo) {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        return join(channelName, optionalUid);
    }

    public int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        if (userAccount == null || userAccount.isEmpty()) {
            return -2;
        }
        int result = join(channelName, 0);
        if (result == 0) {
            int registered = uid;
            emit(h -> h.onLocalUserRegistered(registered, userAccount));
        }
        return result;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        Channels.announceLeave(channel, peer);
        channel = null;
        // The stats object carries zeros here; the real engine fills in the call duration, user
        // count and traffic totals.
        emit(h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        if (audioMuted != muted) {
            audioMuted = muted;
            if (channel != null) {
                int me = uid;
                for (Channels.Peer other : Channels.others(channel, peer)) {
                    Channels.post(() -> other.userMuteAudio(me, muted));
                }
            }
        }
        return 0;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        if (videoMuted != muted) {
            videoMuted = muted;
            if (channel != null) {
                int me = uid;
                for (Channels.Peer other : Channels.others(channel, peer)) {
                    Channels.post(() -> other.userMuteVideo(me, muted));
                }
            }
        }
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int pauseAudio() {
        return 0;
    }

    public int pauseAudioMixing() {
        return 0;
    }

    public int pullPlaybackAudioFrame(byte[] data, int lengthInByte) {
        return 0;
    }

    public int pushExternalAudioFrame(byte[] data, long timestamp) {
        return 0;
    }

    public int rate(String callId, int rating, String description) {
        return 0;
    }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return 0;
    }

    public int registerLocalUserAccount(String appId, String userAccount) {
        return 0;
    }

    public int registerMediaMetadataObserver(IMetadataObserver observer, int type) {
        return 0;
    }

    public int removeInjectStreamUrl(String url) {
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        return 0;
    }

    public int renewToken(String token) {
        return 0;
    }

    public int resumeAudio() {
        return 0;
    }

    public int resumeAudioMixing() {
        return 0;
    }

    public int createDataStream(boolean reliable, boolean ordered) {
        return 0;
    }

    /**
     * The message reaches no one, so onStreamMessage never fires anywhere; the real SDK sends it
     * to the channel's other users.
     */
    public int sendStreamMessage(int streamId, byte[] message) {
        return 0;
    }

    public int setAudioMixingPosition(int pos) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, io.agora.rtc.video.BeautyOptions options) {
        return 0;
    }

    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        return 0;
    }

    public int setCameraCapturerConfiguration(io.agora.rtc.video.CameraCapturerConfiguration config) {
        return 0;
    }

    public int setCameraExposurePosition(float x, float y) {
        return 0;
    }

    public int setCameraFocusPositionInPreview(float x, float y) {
        return 0;
    }

    public int setCameraTorchOn(boolean isOn) {
        return 0;
    }

    public int setCameraZoomFactor(float factor) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    /**
     * Only triggers onClientRoleChanged when the role differs while joined; unlike the real SDK,
     * the role never limits what is sent or whom others see.
     */
    public synchronized int setClientRole(int role) {
        int old = this.role;
        this.role = role;
        if (old != role && channel != null) {
            emit(h -> h.onClientRoleChanged(old, role));
        }
        return 0;
    }

    public int setClientRole(int role, io.agora.rtc.models.ClientRoleOptions options) {
        return setClientRole(role);
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setEncryptionMode(String encryptionMode) {
        return 0;
    }

    public int setEncryptionSecret(String secret) {
        return 0;
    }

    public int setExternalAudioSink(boolean enabled, int sampleRate, int channels) {
        return 0;
    }

    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        return 0;
    }

    public int setHighQualityAudioParameters(boolean fullband, boolean stereo, boolean fullBitrate) {
        return 0;
    }

    public int setInEarMonitoringVolume(int volume) {
        return 0;
    }

    public int setLiveTranscoding(io.agora.rtc.live.LiveTranscoding transcoding) {
        return 0;
    }

    public int setLocalPublishFallbackOption(int option) {
        return 0;
    }

    public int setLocalRenderMode(int renderMode) {
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        return 0;
    }

    public int setLocalVideoRenderer(io.agora.rtc.mediaio.IVideoSink render) {
        return 0;
    }

    public int setLocalVoiceChanger(int voiceChanger) {
        return 0;
    }

    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        return 0;
    }

    public int setLocalVoicePitch(double pitch) {
        return 0;
    }

    public int setLocalVoiceReverb(int reverbKey, int value) {
        return 0;
    }

    public int setLocalVoiceReverbPreset(int preset) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setLogFileSize(int fileSizeInKBytes) {
        return 0;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return 0;
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return 0;
    }

    public int setRemoteDefaultVideoStreamType(int streamType) {
        return 0;
    }

    public int setRemoteRenderMode(int uid, int renderMode) {
        return 0;
    }

    public int setRemoteSubscribeFallbackOption(int option) {
        return 0;
    }

    public int setRemoteUserPriority(int uid, int userPriority) {
        return 0;
    }

    public int setRemoteVideoRenderer(int uid, io.agora.rtc.mediaio.IVideoSink render) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    public int setRemoteVoicePosition(int uid, double pan, double gain) {
        return 0;
    }

    public int setVideoEncoderConfiguration(io.agora.rtc.video.VideoEncoderConfiguration config) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setVideoProfile(int width, int height, int frameRate, int bitrate) {
        return 0;
    }

    public int setVideoQualityParameters(boolean preferFrameRateOverImageQuality) {
        return 0;
    }

    public int setVideoSource(io.agora.rtc.mediaio.IVideoSource source) {
        return 0;
    }

    public int setupLocalVideo(io.agora.rtc.video.VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(io.agora.rtc.video.VideoCanvas remote) {
        return 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle, int startPos) {
        return 0;
    }

    public int startAudioRecording(String filePath, int quality) {
        return 0;
    }

    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        return 0;
    }

    public int startChannelMediaRelay(io.agora.rtc.video.ChannelMediaRelayConfiguration config) {
        return 0;
    }

    public int startDumpVideoReceiveTrack(int uid, String dumpFile) {
        return 0;
    }

    public int startEchoTest() {
        return 0;
    }

    public int startEchoTest(int intervalInSeconds) {
        return 0;
    }

    public int startLastmileProbeTest(io.agora.rtc.internal.LastmileProbeConfig config) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopAudioMixing() {
        return 0;
    }

    public int stopAudioRecording() {
        return 0;
    }

    public int stopChannelMediaRelay() {
        return 0;
    }

    public int stopDumpVideoReceiveTrack() {
        return 0;
    }

    public int stopEchoTest() {
        return 0;
    }

    public int stopLastmileProbeTest() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    /**
     * Any caller may switch, keeping its uid, while the real SDK allows switching only for an
     * audience in live broadcasting.
     */
    public int switchChannel(String token, String channelName) {
        int me = uid;
        leaveChannel();
        return join(channelName, me);
    }

    public int updateChannelMediaRelay(io.agora.rtc.video.ChannelMediaRelayConfiguration config) {
        return 0;
    }

    public int useExternalAudioDevice() {
        return 0;
    }

    public boolean isCameraAutoFocusFaceModeSupported() {
        return false;
    }

    public boolean isCameraExposurePositionSupported() {
        return false;
    }

    public boolean isCameraFocusSupported() {
        return false;
    }

    public boolean isCameraTorchSupported() {
        return false;
    }

    public boolean isCameraZoomSupported() {
        return false;
    }

    public boolean isSpeakerphoneEnabled() {
        return false;
    }

    public boolean isTextureEncodeSupported() {
        return false;
    }

    public boolean enableHighPerfWifiMode(boolean enable) {
        return false;
    }

    public boolean pushExternalVideoFrame(io.agora.rtc.video.AgoraVideoFrame frame) {
        return false;
    }
}
