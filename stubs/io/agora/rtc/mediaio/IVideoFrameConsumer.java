// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: the consumer a custom video source hands its frames to.
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix);
}
