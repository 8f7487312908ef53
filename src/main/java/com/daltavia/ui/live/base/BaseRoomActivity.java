/*
 * Base for room activities that owns a ScreenCapture helper for still captures and runs its own
 * screen recording through MediaProjection. Recording is a two-step flow: startCaptureIntent asks
 * the user for permission, and onActivityResult starts the recorder when the grant arrives. Other
 * activity results go to the capture helper. stopRecorder tears down the recorder, virtual display
 * and projection, and it also runs before each new recording and on destroy.
 */
package com.daltavia.ui.live.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.daltavia.ui.live.base.model.LiveRoom;

import java.io.File;

import capture.ScreenCapture;

/**
 * 直播间页面的基类：提供当前房间、截屏（举报用）和录屏。
 */
public abstract class BaseRoomActivity extends AppCompatActivity {

    /**
     * Marks the recording grant in onActivityResult so it isn't handed to the capture helper.
     */
    private static final int REQUEST_CODE_RECORD = 0x5C02;

    private ScreenCapture screenCapture;
    private MediaProjection recordProjection;
    private VirtualDisplay recordDisplay;
    private MediaRecorder recorder;
    private String videoPath;

    /** 当前所在的房间 */
    @Nullable
    public abstract LiveRoom getLiveRoom();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenCapture = ScreenCapture.create(this);
    }

    @Nullable
    public ScreenCapture getScreenCapture() {
        return screenCapture;
    }

    public void screenCapture(ScreenCapture.CaptureListener listener) {
        if (screenCapture == null) {
            return;
        }
        screenCapture.setCaptureListener(listener);
        // The same file name is reused, so each capture overwrites the previous image.
        screenCapture.setSavePath(getCacheDir().getAbsolutePath() + "/screen_capture/", "image_screen.png");
        screenCapture.startCapture();
    }

    public void screenCapture(final ScreenCapture.Callback callback) {
        // Adapts the Callback to a CaptureListener, forwarding each event to the callback method
        // of matching meaning.
        screenCapture(new ScreenCapture.CaptureListener() {
            @Override
            public void onScreenCaptureSuccess(@NonNull Bitmap bitmap, @NonNull String savePath) {
                callback.onScreenCaptureSuccess(bitmap, savePath);
            }

            @Override
            public void onScreenCaptureFailed(@NonNull String errorMsg) {
                callback.onScreenCaptureFail(errorMsg);
            }

            public void onScreenRecordStart() {
                callback.onScreenRecordStart();
            }

            public void onScreenRecordSuccess(@NonNull String savePath) {
                callback.onScreenRecordSuccess(savePath);
            }

            public void onScreenRecordStop() {
                callback.onScreenRecordStop();
            }

            public void onScreenRecordFailed(@NonNull String errorMsg) {
                callback.onScreenRecordFail(errorMsg);
            }
        });
    }

    /** 请求录屏授权，授权后开始录制到 {@link #getVideoPath()} */
    public void startCaptureIntent(View from) {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager != null) {
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE_RECORD);
        }
    }

    /** 停止录屏，录好的文件在 {@link #getVideoPath()} */
    public void stopRecorder() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when nothing valid was recorded, for example
                // right after start. The exception is logged so that release still runs.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        // Resources are released in this order: recorder, then display, then projection. Each
        // field is nulled, so a second call does nothing.
        if (recordDisplay != null) {
            recordDisplay.release();
            recordDisplay = null;
        }
        if (recordProjection != null) {
            recordProjection.stop();
            recordProjection = null;
        }
    }

    @Nullable
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RECORD) {
            // A denied grant or missing data leaves no recording started.
            if (resultCode == Activity.RESULT_OK && data != null) {
                startRecorder(resultCode, data);
            }
        } else if (screenCapture != null) {
            screenCapture.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startRecorder(int resultCode, Intent data) {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Dimensions are rounded down to even values, which H.264 encoders expect; for example,
        // 1081 × 2341 becomes 1080 × 2340.
        int width = metrics.widthPixels / 2 * 2;
        int height = metrics.heightPixels / 2 * 2;
        // Any earlier session is released before videoPath is replaced.
        stopRecorder();
        File dir = new File(getCacheDir(), "screen_record");
        dir.mkdirs();
        videoPath = new File(dir, "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder, size, rate and
            // output, then prepare before getSurface is called.
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(30);
            // This is five bits per pixel per second; 1080 × 2340 gives 12,636,000 bit/s.
            recorder.setVideoEncodingBitRate(5 * width * height);
            recorder.setOutputFile(videoPath);
            recorder.prepare();
            recordProjection = manager.getMediaProjection(resultCode, data);
            // The virtual display mirrors the screen into the recorder's input surface at the same
            // size and density.
            recordDisplay = recordProjection.createVirtualDisplay("screen_record", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
        } catch (Exception e) {
            // On any failure the partial setup is torn down and videoPath is cleared, so
            // getVideoPath returns null.
            e.printStackTrace();
            stopRecorder();
            videoPath = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Recording is stopped and the capture helper released before the activity is destroyed.
        stopRecorder();
        if (screenCapture != null) {
            screenCapture.release();
            screenCapture = null;
        }
        super.onDestroy();
    }
}
