// Stand-in for the Agora RTC SDK's channel (io.agora.rtc): no server is reached, so no event ever arrives.
package io.agora.rtc;

import io.agora.rtc.models.ChannelMediaOptions;

public class RtcChannel {
    private final String channelId;
    private IRtcChannelEventHandler handler;

    RtcChannel(String channelId) {
        this.channelId = channelId;
    }

    public String channelId() {
        return channelId;
    }

    public void setRtcChannelEventHandler(IRtcChannelEventHandler handler) {
        this.handler = handler;
    }

    public int joinChannel(String token, String optionalInfo, int optionalUid, ChannelMediaOptions options) {
        return 0;
    }

    public int leaveChannel() {
        return 0;
    }

    public int unpublish() {
        return 0;
    }

    public int destroy() {
        handler = null;
        return 0;
    }
}
