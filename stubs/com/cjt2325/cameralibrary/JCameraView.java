// Stand-in for the JCamera view library (com.cjt2325.cameralibrary), not served: the capture view. No camera can be opened here, so it stays empty and never reports a capture.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;
    public static final int MEDIA_QUALITY_HIGH = 20 * 100000;

    private String saveVideoPath;
    private int features = BUTTON_STATE_BOTH;
    private int mediaQuality;
    private ErrorListener errorListener;
    private JCameraListener cameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    public JCameraView(Context context) {
        super(context);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These are empty here, while the library opens the camera on resume and releases it on pause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    public void setFeatures(int state) {
        features = state;
    }

    public void setMediaQuality(int quality) {
        mediaQuality = quality;
    }

    /**
     * Listeners are only stored; none is ever called, not even on error.
     */
    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        leftClickListener = clickListener;
    }

    public void setRightClickListener(ClickListener clickListener) {
        rightClickListener = clickListener;
    }
}
