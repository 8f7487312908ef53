// Stand-in for the Agora RTC SDK's engine event handler (io.agora.rtc); the stand-in engine calls it on the main looper.
package io.agora.rtc;

import android.graphics.Rect;
import io.agora.rtc.models.UserInfo;

public abstract class IRtcEngineEventHandler {

    /**
     * Holds only ERR_OK, while the real class defines the SDK's whole list of error codes.
     */
    public static class ErrorCode {
        public static final int ERR_OK = 0;
    }

    /**
     * Keeps just two fields; the real RtcStats also carries traffic, bitrate and CPU figures.
     */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public static class LocalAudioStats {
    }

    public static class LocalVideoStats {
        public int sentFrameRate;
        public int lastmileDelay;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int frozenRate;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int receivedBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int packetLossRate;
        public int frozenRate;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
    }

    /**
     * Empty here; the real result carries the probe state, uplink and downlink reports and
     * round-trip time.
     */
    public static class LastmileProbeResult {
    }

    public void onActiveSpeaker(int uid) {}
    public void onApiCallExecuted(int requestId, String api, String result) {}
    public void onAudioEffectFinished(int soundId) {}
    public void onAudioMixingFinished() {}
    public void onAudioMixingStateChanged(int stateCode, int errorCode) {}
    public void onAudioQuality(int uid, int quality, short delay, short lost) {}
    public void onAudioRouteChanged(int routing) {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onCameraExposureAreaChanged(Rect rect) {}
    public void onCameraFocusAreaChanged(Rect rect) {}
    public void onCameraReady() {}
    public void onChannelMediaRelayEvent(int code) {}
    public void onChannelMediaRelayStateChanged(int state, int errorCode) {}
    public void onClientRoleChanged(int oldRole, int newRole) {}
    public void onConnectionInterrupted() {}
    public void onConnectionLost() {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onError(int err) {}
    public void onFirstLocalAudioFrame(int elapsed) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {}
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onLastmileProbeResult(LastmileProbeResult result) {}
    public void onLastmileQuality(int quality) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onLocalAudioStateChanged(int state, int error) {}
    public void onLocalAudioStats(LocalAudioStats stats) {}
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {}
    public void onLocalUserRegistered(int uid, String userAccount) {}
    public void onLocalVideoStateChanged(int state, int error) {}
    public void onLocalVideoStats(LocalVideoStats stats) {}
    public void onMediaEngineLoadSuccess() {}
    public void onMediaEngineStartCallSuccess() {}
    public void onMicrophoneEnabled(boolean enabled) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onRemoteAudioStats(RemoteAudioStats stats) {}
    public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {}
    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {}
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
    public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {}
    public void onRequestToken() {}
    public void onRtcStats(RtcStats stats) {}
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {}
    public void onStreamInjectedStatus(String url, int uid, int status) {}
    public void onStreamMessage(int uid, int streamId, byte[] data) {}
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {}
    public void onStreamPublished(String url, int error) {}
    public void onStreamUnpublished(String url) {}
    public void onTokenPrivilegeWillExpire(String token) {}
    public void onTranscodingUpdated() {}
    public void onUserEnableLocalVideo(int uid, boolean enabled) {}
    public void onUserEnableVideo(int uid, boolean enabled) {}
    public void onUserInfoUpdated(int uid, UserInfo userInfo) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserMuteAudio(int uid, boolean muted) {}
    public void onUserMuteVideo(int uid, boolean muted) {}
    public void onUserOffline(int uid, int reason) {}
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {}
    public void onVideoStopped() {}
    public void onWarning(int warn) {}
}
