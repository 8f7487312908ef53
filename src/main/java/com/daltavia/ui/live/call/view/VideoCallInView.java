/*
 * The ringing screen's button bar. It inflates four buttons, gives all of them the same click
 * listener, and shows cancel to the caller or reject and accept to the member being called. The
 * button the user is expected to press pulses between scale 1 and 1.15, 600 ms each way, until
 * stopEffect cancels it. Detaching from the window calls stopEffect, so the endless animator stops
 * with the view.
 */
package com.daltavia.ui.live.call.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daltavia.interfaces.VideoCallMode;
import com.daltavia.ui.live.call.bean.VideoCall;

import me.daltavia.R;

/**
 * The ringing screen's buttons: the caller sees cancel, the member called sees reject and accept.
 * The button to press pulses until {@link #stopEffect()}.
 */
public class VideoCallInView extends LinearLayout {

    private final View cancelBtn;
    private final View rejectBtn;
    private final View acceptBtn;
    private final View openBtn;
    private ObjectAnimator effect;

    public VideoCallInView(Context context) {
        this(context, null);
    }

    public VideoCallInView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCallInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_video_call_in, this);
        cancelBtn = findViewById(R.id.cancelBtn);
        rejectBtn = findViewById(R.id.daltavia_video_reject);
        acceptBtn = findViewById(R.id.daltavia_video_accept);
        openBtn = findViewById(R.id.btnFemaleOpen2);
    }

    /**
     * Only mode affects visibility. openBtn gets the listener but keeps whatever visibility the
     * layout gives it, and the listener must tell the buttons apart by view.
     */
    public void setUp(VideoCallMode mode, View.OnClickListener listener, VideoCall videoCall, VideoCallMode callMode) {
        cancelBtn.setOnClickListener(listener);
        rejectBtn.setOnClickListener(listener);
        acceptBtn.setOnClickListener(listener);
        openBtn.setOnClickListener(listener);
        boolean receive = mode == VideoCallMode.RECEIVE_CALL;
        cancelBtn.setVisibility(receive ? View.GONE : View.VISIBLE);
        rejectBtn.setVisibility(receive ? View.VISIBLE : View.GONE);
        acceptBtn.setVisibility(receive ? View.VISIBLE : View.GONE);
        // Accept pulses for the member being called, and cancel pulses for the caller.
        startEffect(receive ? acceptBtn : cancelBtn);
    }

    private void startEffect(View target) {
        // Any running pulse is cancelled first, so repeated setUp calls never leave two animators
        // running.
        stopEffect();
        effect = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f));
        effect.setDuration(600);
        // Repeating in reverse means 600 ms growing, then 600 ms shrinking, so one full pulse
        // takes 1.2 s.
        effect.setRepeatCount(ValueAnimator.INFINITE);
        effect.setRepeatMode(ValueAnimator.REVERSE);
        effect.start();
    }

    public void stopEffect() {
        if (effect != null) {
            effect.cancel();
            effect = null;
        }
        // cancel leaves the view at whatever scale it had reached, so both possible targets are
        // put back to 1.
        cancelBtn.setScaleX(1f);
        cancelBtn.setScaleY(1f);
        acceptBtn.setScaleX(1f);
        acceptBtn.setScaleY(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopEffect();
        super.onDetachedFromWindow();
    }
}
