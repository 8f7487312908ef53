// Stand-in for the Agora capture framework (io.agora.capture), not served: the size and scaling of the camera watermark.
package io.agora.capture.video.camera;

public class WatermarkConfig {
    public final int width;
    public final int height;
    private int scaleType;

    public WatermarkConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public int getScaleType() {
        return scaleType;
    }
}
