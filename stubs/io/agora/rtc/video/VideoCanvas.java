// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: the view a video stream is rendered into.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public String channelId;
    public int uid;

    public VideoCanvas(View view, int renderMode, String channelId, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
    }
}
