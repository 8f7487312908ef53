/*
 * A press-and-hold voice recording button. A touch down that the listener allows starts the
 * AudioRecorder and a UI tick that updates the circular progress and the hint on each pass. Moving
 * the finger off the button area switches to a cancel look. Lifting inside the button stops the
 * recording, while lifting outside discards it. The int state field is shared by the touch
 * handler, the tick and setState: INIT stops the tick, while PRESSED and CANCEL keep it running.
 * endRecord turns a stopped recording into a listener callback, using the file path read from
 * PrefUtils.
 */
package com.daltavia.ui.message.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.iyidui.R;

import app.message.AudioRecorder;

import java.io.File;

import app.common2.ToastUtil;

import app.util5.PrefUtils;

public class AudioRecordButton extends LinearLayout {

    /**
     * Touch states held in state; the tick re-posts itself only while state is not INIT.
     */
    private static final int INIT = 0;
    private static final int PRESSED = 1;
    private static final int CANCEL = 2;
    /**
     * Recording limit in milliseconds. When elapsed time reaches it, the tick ends the recording
     * itself, so a take that long is kept as if it had been released inside the button.
     */
    private static final int MAX_TIME = 60050;
    private TextView hint;
    private FrameLayout btn;
    private CircleProgressView progressView;
    private ImageView btnIcon;

    private int state;
    private RecordListener listener;
    private AudioRecorder mAudioRecorder = new AudioRecorder(getContext());
    private Handler handler = new Handler();
    /**
     * Repeating tick that reads elapsed time from the recorder; for example, 30025 ms gives
     * progress 0.5 and a hint of 30 seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (state == INIT) {
                return;
            }
            long duration = mAudioRecorder.getElapsedTime();
            int time = (int) Math.floor(duration / 1000);
            // Below the limit it re-posts itself. At or past the limit it fills the progress,
            // resets to INIT and calls endRecord, and INIT makes the check below skip the hint and
            // stops further ticks.
            if (duration < MAX_TIME) {
                progressView.setProgress((duration * 1f) / MAX_TIME);
                post(this);
            } else {
                progressView.setProgress(1);
                setHint(time);
                setState(INIT);
                endRecord();
            }
            // Only PRESSED refreshes the slide-up hint on each tick; in CANCEL the hint keeps the
            // text set on the last move.
            if (state == PRESSED) {
                setHint(time);
            }
        }
    };

    public AudioRecordButton(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.daltavia_item_audio_record_btn, this);
        hint = (TextView) findViewById(R.id.audio_hint);
        btn = (FrameLayout) findViewById(R.id.audio_btn);
        btnIcon = (ImageView) findViewById(R.id.audio_btn_icon);
        progressView = (CircleProgressView) findViewById(R.id.view_time);
        if (attrs != null) {
            int[] set = new int[]{R.attr.hintColor};
            TypedArray a = getContext().obtainStyledAttributes(attrs, set);
            int color = a.getColor(0, ContextCompat.getColor(getContext(), R.color.mi_text_gray_color));
            hint.setTextColor(color);
            a.recycle();
        }
        setState(INIT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The button's on-screen bounds are measured on every event so they can be compared with
        // the raw screen coordinates used below.
        int[] location = new int[2];
        btn.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + btn.getWidth();
        int bottom = top + btn.getHeight();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // When the listener refuses, state is set to INIT directly rather than through
                // setState, so the views keep their look and the later MOVE, UP and CANCEL events
                // of this gesture return early.
                if (listener != null && !listener.canStartRecord()) {
                    state = INIT;
                    return true;
                }
                setState(PRESSED);
                if (listener != null) {
                    listener.onStateChanged(TouchAction.DOWN);
                }
                if (mAudioRecorder != null) {
                    // The tick is posted before start; its first run happens on a later loop
                    // pass, after start has returned.
                    handler.post(runnable);
                    mAudioRecorder.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == INIT) {
                    return true;
                }
                float xMove = event.getRawX();
                float yMove = event.getRawY();
                // A finger outside the rectangle switches to CANCEL and coming back switches to
                // PRESSED; each move re-runs setState, which also refreshes the elapsed seconds in
                // the cancel hint.
                if (yMove < top || yMove > bottom || xMove < left || xMove > right) {
                    setState(CANCEL);
                } else {
                    setState(PRESSED);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (state == INIT) {
                    return true;
                }

                float xUp = event.getRawX();
                float yUp = event.getRawY();
                // INIT is set before the recorder is stopped, so the pending tick returns on its
                // next run instead of touching the recorder again.
                setState(INIT);

                // Releasing outside discards the take without calling endRecord, so on that path
                // the listener gets no UP notice.
                if (yUp < top || yUp > bottom || xUp < left || xUp > right) {
                    mAudioRecorder.discard();
                } else {
                    endRecord();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state == INIT) {
                    return true;
                }
                setState(INIT);
                // A cancelled gesture always discards, whatever the finger position.
                mAudioRecorder.discard();
                break;
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears callbacks queued on this view's own Handler, then discards any recording still in
        // progress.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (state != INIT) {
            setState(INIT);
            mAudioRecorder.discard();
        }
    }

    /**
     * Stops the recorder, notifies UP, then checks the returned duration in milliseconds: 800
     * would be discarded as too short, while 1500 goes on to the file check.
     */
    private void endRecord() {
        long duration = mAudioRecorder.stop();
        if (listener != null) {
            listener.onStateChanged(TouchAction.UP);
        }
        if (duration < 1000) {
            mAudioRecorder.discard();
            // The too-short toast is shown only when isGranted returns true.
            if (mAudioRecorder.isGranted()) {
                ToastUtil.showText("录音时间太短");
            }
        } else {
            // The file path comes from PrefUtils under voice_path, not from the recorder. The file
            // must exist and be non-empty before the listener gets its Uri and the duration cast
            // to int; otherwise a failure toast is shown.
            String voicePath = PrefUtils.getString(getContext(), "voice_path");
            if (!TextUtils.isEmpty(voicePath)) {
                File file = new File(voicePath);
                if (file.exists() && file.length() > 0) {
                    if (listener != null) {
                        listener.onRecordFinished(Uri.parse(voicePath), (int) duration);
                    }
                    return;
                }
            }
            ToastUtil.showText("录音失败");
        }
    }

    /**
     * Applies a state's look: INIT clears the hint and progress, PRESSED keeps the current hint
     * text, and CANCEL shows the elapsed whole seconds with a release-to-cancel hint in red and a
     * delete icon.
     */
    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case INIT:
                hint.setText("");
                hint.setTextColor(getResources().getColor(R.color.mi_text_gray_color));
                progressView.setProgress(0);
                progressView.setProgressColor(getResources().getColor(R.color.daltavia_primary_color));
                btn.setBackgroundResource(R.drawable.daltavia_shape_audio_btn_pressed);
                btnIcon.setImageResource(R.drawable.img_black_mic);
                break;
            case PRESSED:
                hint.setTextColor(getResources().getColor(R.color.mi_text_gray_color));
                progressView.setProgressColor(getResources().getColor(R.color.daltavia_primary_color));
                btn.setBackgroundResource(R.drawable.daltavia_shape_audio_btn_normal);
                btnIcon.setImageResource(R.drawable.img_black_mic);
                break;
            case CANCEL:
                int time = (int) Math.floor(mAudioRecorder.getElapsedTime() / 1000);
                String hintStr = "松手取消 " + time + "\"";
                hint.setText(hintStr);
                hint.setTextColor(getResources().getColor(R.color.red_color));
                progressView.setProgressColor(getResources().getColor(R.color.red_color));
                btn.setBackgroundResource(R.drawable.daltavia_shape_audio_btn_normal);
                btnIcon.setImageResource(R.drawable.img_red_delete);
                break;
        }
    }

    /**
     * Formats whole seconds as a slide-up-to-cancel hint followed by a double quote mark.
     */
    private void setHint(int time) {
        String hintStr = "上滑取消 " + time + "\"";
        hint.setText(hintStr);
    }


    public RecordListener getListener() {
        return listener;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * This class sends only DOWN, on a started press, and UP, from endRecord.
     */
    public enum TouchAction {
        DOWN,
        UP,
        CANCEL
    }

    public interface RecordListener {
        /**
         * Asked on every touch down; returning false keeps the recorder from starting for that
         * gesture.
         */
        boolean canStartRecord();

        void onStateChanged(TouchAction action);

        void onRecordFinished(Uri uri, int duration);
    }

    /**
     * Every constructor runs init, but only those given attrs read the hintColor attribute.
     */
    public AudioRecordButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AudioRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
}
