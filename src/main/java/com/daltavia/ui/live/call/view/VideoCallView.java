/*
 * The video area of the call screen: the bound layout, a label shown until the remote video loads,
 * and a mm:ss call timer driven by a Runnable on the main thread. refreshView starts the timer
 * once framesLoaded is true, and startTimer ignores later calls until stopTimer clears the flag,
 * so repeated refreshes do not restart the count. Each tick adds one second, redraws the text and
 * reports the total to the duration listener. Detaching from the window stops the ticks.
 */
package com.daltavia.ui.live.call.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.daltavia.ui.live.call.bean.VideoCall;

import java.util.Locale;

import me.daltavia.databinding.ViewVideoCallBinding;

/**
 * The video call screen's video area: the remote video full size, the local one in a small window,
 * and the call timer, which starts once both first frames have arrived and ticks every second.
 */
public class VideoCallView extends FrameLayout {

    public interface VideoCallDurationListener {
        void onProgress(long currProgress);
    }

    public final ViewVideoCallBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoCallDurationListener durationListener;
    private boolean timerStarted;
    /**
     * Whole seconds since the timer started.
     */
    private long progress;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progress++;
            showProgress();
            // Reposts itself, so the chain runs until removeCallbacks takes it off the queue.
            handler.postDelayed(this, 1000);
        }
    };

    public VideoCallView(Context context) {
        this(context, null);
    }

    public VideoCallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = ViewVideoCallBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setVideoCallDurationListener(VideoCallDurationListener listener) {
        durationListener = listener;
    }

    public void setRemoteFrameLoaded(boolean loaded) {
        binding.remoteLoadingText.setVisibility(loaded ? View.GONE : View.VISIBLE);
    }

    /**
     * A false framesLoaded changes nothing: the label is not shown again and the timer is not
     * stopped.
     */
    public void refreshView(VideoCall videoCall, boolean framesLoaded, Context context) {
        if (framesLoaded) {
            setRemoteFrameLoaded(true);
            startTimer();
        }
    }

    private void startTimer() {
        if (timerStarted) {
            return;
        }
        timerStarted = true;
        // A start after stopTimer counts from 0, and 00:00 is shown at once, before the first
        // tick.
        progress = 0;
        showProgress();
        handler.postDelayed(tick, 1000);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
        // progress is not cleared, so the text keeps its last value.
        timerStarted = false;
    }

    private void showProgress() {
        // Minutes are not capped at 59. For example, 125 s shows 02:05 and 3725 s shows 62:05;
        // Locale.US keeps the digits ASCII.
        binding.callDurationText.setText(String.format(Locale.US, "%02d:%02d", progress / 60, progress % 60));
        if (durationListener != null) {
            durationListener.onProgress(progress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
