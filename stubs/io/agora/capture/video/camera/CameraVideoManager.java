// Stand-in for the Agora capture framework (io.agora.capture), not served: the camera manager; no camera can be opened here, so capture never starts and no callback arrives.
package io.agora.capture.video.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;
import io.agora.capture.framework.modules.processors.IPreprocessor;

public class CameraVideoManager {
    private static CameraVideoManager instance;

    private CameraVideoManager() {
    }

    /**
     * Drops the preprocessor; the real manager runs captured frames through it.
     */
    public static synchronized CameraVideoManager create(Context context, IPreprocessor preprocessor) {
        if (instance == null) {
            instance = new CameraVideoManager();
        }
        return instance;
    }

    public static synchronized CameraVideoManager getInstance() {
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
    }

    public void setFrameRate(int frameRate) {
    }

    public void setPictureSize(int width, int height) {
    }

    public void setFacing(int facing) {
    }

    public void setLocalPreviewMirror(int mode) {
    }

    /**
     * Leaves the view blank; the real manager draws the preview there.
     */
    public void setLocalPreview(TextureView textureView) {
    }

    public WatermarkConfig setWaterMark(Bitmap waterMark, WatermarkConfig config) {
        return config;
    }

    public void switchCamera() {
    }

    public void startCapture() {
    }

    public void stopCapture() {
    }
}
