// Stand-in for the Agora RTC SDK's channel event handler (io.agora.rtc); the stand-in channel calls it on the main looper.
package io.agora.rtc;

public abstract class IRtcChannelEventHandler {
    public void onJoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {}
    public void onRemoteVideoStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {}
    public void onUserJoined(RtcChannel rtcChannel, int uid, int elapsed) {}
    public void onUserOffline(RtcChannel rtcChannel, int uid, int reason) {}
    public void onChannelMediaRelayEvent(int code) {}
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onAudioRouteChanged(int routing) {}
    public void onLocalAudioStateChanged(int state, int error) {}
    public void onStreamPublished(String url, int error) {}
    public void onStreamUnpublished(String url) {}
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {}
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {}
    public void onAudioQuality(int uid, int quality, short delay, short lost) {}
}
