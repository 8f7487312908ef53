// Stand-in for the Agora capture framework (io.agora.capture), not served: a video channel between the camera and its consumers.
package io.agora.capture.framework.modules.channels;

public class VideoChannel {
    public static class ChannelContext {
    }
}
