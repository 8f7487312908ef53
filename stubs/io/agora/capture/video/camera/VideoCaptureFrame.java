// Stand-in for the Agora capture framework (io.agora.capture), not served: one captured camera frame.
package io.agora.capture.video.camera;

public class VideoCaptureFrame {
    public VideoCaptureFormat format;
    public int textureId;
    public float[] textureTransform;
    public byte[] image;
    public int rotation;
    public long timestamp;
    public boolean mirrored;

    public VideoCaptureFrame(VideoCaptureFormat format, int textureId, float[] textureTransform, byte[] image,
                             int rotation, long timestamp, boolean mirrored) {
        this.format = format;
        this.textureId = textureId;
        this.textureTransform = textureTransform;
        this.image = image;
        this.rotation = rotation;
        this.timestamp = timestamp;
        this.mirrored = mirrored;
    }
}
