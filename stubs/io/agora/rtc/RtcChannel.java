// Stand-in for the Agora RTC SDK's channel (io.agora.rtc): joining and leaving are reported to its handler and to the
// other uids of the same channel in this run (Channels), on the main looper. No media flows.
package io.agora.rtc;

import io.agora.rtc.models.ChannelMediaOptions;

public class RtcChannel {
    private final String channelId;
    private IRtcChannelEventHandler handler;
    private boolean joined;
    private int uid;

    RtcChannel(String channelId) {
        this.channelId = channelId;
    }

    public String channelId() {
        return channelId;
    }

    public void setRtcChannelEventHandler(IRtcChannelEventHandler handler) {
        this.handler = handler;
    }

    public synchronized int joinChannel(String token, String optionalInfo, int optionalUid, ChannelMediaOptions options) {
        if (joined) {
            return -17;
        }
        joined = true;
        uid = optionalUid != 0 ? optionalUid : Channels.assignUid();
        int me = uid;
        Channels.post(() -> {
            IRtcChannelEventHandler h = handler;
            if (h != null) {
                h.onJoinChannelSuccess(this, me, 0);
            }
        });
        Channels.announceJoin(channelId, peer);
        return 0;
    }

    public synchronized int leaveChannel() {
        if (joined) {
            joined = false;
            Channels.announceLeave(channelId, peer);
        }
        return 0;
    }

    // No media flows here, so the channel's role changes nothing that this stand-in reports.
    public int setClientRole(int role) {
        return 0;
    }

    public int unpublish() {
        return 0;
    }

    public int destroy() {
        leaveChannel();
        handler = null;
        return 0;
    }

    private final Channels.Peer peer = new Channels.Peer() {
        @Override
        public int uid() {
            return uid;
        }

        @Override
        public boolean audioMuted() {
            return false;
        }

        @Override
        public boolean videoMuted() {
            return false;
        }

        @Override
        public void userJoined(int other) {
            IRtcChannelEventHandler h = handler;
            if (h != null) {
                h.onUserJoined(RtcChannel.this, other, 0);
            }
        }

        @Override
        public void userOffline(int other, int reason) {
            IRtcChannelEventHandler h = handler;
            if (h != null) {
                h.onUserOffline(RtcChannel.this, other, reason);
            }
        }

        @Override
        public void userMuteAudio(int other, boolean muted) {
        }

        @Override
        public void userMuteVideo(int other, boolean muted) {
        }
    };
}
