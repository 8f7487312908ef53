// Stand-in for the JCamera view library (com.cjt2325.cameralibrary), not served: its captured photo or recorded video.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
