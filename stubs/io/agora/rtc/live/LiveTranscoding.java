// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: the CDN transcoding layout.
package io.agora.rtc.live;

import io.agora.rtc.video.AgoraImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveTranscoding {
    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public int videoGop = 30;
    public boolean lowLatency;
    public AgoraImage backgroundImage;
    private int backgroundColor = 0xFF000000;
    private final List<TranscodingUser> users = new ArrayList<>();
    private final Map<String, Boolean> advancedFeatures = new HashMap<>();

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1.0f;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Appends without checking the uid, so two users with one uid both stay; the SDK's
     * LiveTranscoding keys users by uid and replaces the earlier one.
     */
    public int addUser(TranscodingUser user) {
        if (user == null) {
            return -1;
        }
        users.add(user);
        return 0;
    }

    public List<TranscodingUser> getUsers() {
        return users;
    }

    public void setAdvancedFeatures(String featureName, boolean opened) {
        advancedFeatures.put(featureName, opened);
    }
}
