// Stand-in for the Agora capture framework (io.agora.capture), not served: the module that routes camera frames to consumers; with no camera here, none is ever routed.
package io.agora.capture.video.camera;

import io.agora.capture.framework.modules.consumers.IVideoConsumer;
import io.agora.capture.framework.modules.processors.IPreprocessor;

public class VideoModule {
    private static final VideoModule INSTANCE = new VideoModule();

    private VideoModule() {
    }

    public static VideoModule instance() {
        return INSTANCE;
    }

    public void connectConsumer(IVideoConsumer consumer, int channelId, int type) {
    }

    public void disconnectConsumer(IVideoConsumer consumer, int channelId) {
    }

    public void setPreprocessor(int channelId, IPreprocessor preprocessor) {
    }
}
