// Stand-in for the Agora RTC server (io.agora.rtc), which can't be had here: who is in which channel in this run, so
// that a uid joining, leaving or muting is reported to the others in its channel. No media flows. Events go to the
// main looper.
package io.agora.rtc;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class Channels {
    static final int USER_OFFLINE_QUIT = 0;

    private static final Map<String, List<Peer>> channels = new HashMap<>();
    private static final AtomicInteger nextUid = new AtomicInteger(1000);

    interface Peer {
        int uid();

        boolean audioMuted();

        boolean videoMuted();

        void userJoined(int uid);

        void userOffline(int uid, int reason);

        void userMuteAudio(int uid, boolean muted);

        void userMuteVideo(int uid, boolean muted);
    }

    private Channels() {
    }

    static int assignUid() {
        return nextUid.getAndIncrement();
    }

    static synchronized List<Peer> join(String channel, Peer peer) {
        List<Peer> members = channels.computeIfAbsent(channel, c -> new ArrayList<>());
        List<Peer> others = new ArrayList<>(members);
        members.add(peer);
        return others;
    }

    static synchronized List<Peer> leave(String channel, Peer peer) {
        List<Peer> members = channels.get(channel);
        if (members == null || !members.remove(peer)) {
            return new ArrayList<>();
        }
        if (members.isEmpty()) {
            channels.remove(channel);
        }
        return new ArrayList<>(members);
    }

    static synchronized List<Peer> others(String channel, Peer peer) {
        List<Peer> others = new ArrayList<>(channels.getOrDefault(channel, new ArrayList<>()));
        others.remove(peer);
        return others;
    }

    /**
     * Tells the others that the peer joined, and the peer who was there (with their mute states).
     */
    static void announceJoin(String channel, Peer peer) {
        List<Peer> others = join(channel, peer);
        post(() -> {
            for (Peer other : others) {
                other.userJoined(peer.uid());
                if (peer.audioMuted()) {
                    other.userMuteAudio(peer.uid(), true);
                }
                if (peer.videoMuted()) {
                    other.userMuteVideo(peer.uid(), true);
                }
                peer.userJoined(other.uid());
                if (other.audioMuted()) {
                    peer.userMuteAudio(other.uid(), true);
                }
                if (other.videoMuted()) {
                    peer.userMuteVideo(other.uid(), true);
                }
            }
        });
    }

    static void announceLeave(String channel, Peer peer) {
        List<Peer> others = leave(channel, peer);
        post(() -> {
            for (Peer other : others) {
                other.userOffline(peer.uid(), USER_OFFLINE_QUIT);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
