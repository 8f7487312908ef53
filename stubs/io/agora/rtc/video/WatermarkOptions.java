// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: where a watermark is placed.
package io.agora.rtc.video;

public class WatermarkOptions {
    public boolean visibleInPreview = true;
    public Rectangle positionInPortraitMode = new Rectangle();

    public static class Rectangle {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
