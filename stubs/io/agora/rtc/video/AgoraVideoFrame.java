// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: an externally pushed video frame.
package io.agora.rtc.video;

public class AgoraVideoFrame {
    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public int rotation;
    public byte[] buf;
}
