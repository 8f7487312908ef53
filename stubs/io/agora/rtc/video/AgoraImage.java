// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: an image placed in a transcoding layout or as a watermark.
package io.agora.rtc.video;

public class AgoraImage {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
}
