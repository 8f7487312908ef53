/*
 * Shows a one-line top banner built from a gift message's sender, receiver and gift names. showMsg
 * slides it in and posts a delayed hide on a main-thread Handler. The hide runnable plays the
 * slide-out, whose end listener hides the view and signals the stored callback. Detaching cancels
 * the pending hide.
 */
package com.daltavia.ui.live.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iyidui.R;

import com.daltavia.model.live.custom.CustomMsg;

import app.live.listener.ViewClickListener;

/**
 * Top banner announcing a super gift: who sent which gift to whom. It slides in, stays six seconds, slides out, and then tells the callback.
 */
public class TopGiftFloatView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView textView;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    /**
     * This only starts the slide-out; hiding the view and calling the callback happen when that
     * animation ends.
     */
    private final Runnable hideViewRunnable = () -> startAnimation(slideOutAnim);
    private ViewClickListener callback;

    public TopGiftFloatView(Context context) {
        super(context);
        init();
    }

    public TopGiftFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.daltavia_item_top_gift_float, this, true);
        textView = findViewById(R.id.top_float_text);
        slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_slide_in_top);
        slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_slide_out_top);
        setVisibility(GONE);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                // onViewClick serves here as the banner-finished signal, passing this view.
                if (callback != null) {
                    callback.onViewClick(TopGiftFloatView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void showMsg(CustomMsg customMsg, ViewClickListener callback) {
        // The callback is stored before the checks, so even an incomplete message replaces the
        // callback used by a banner already showing.
        this.callback = callback;
        if (customMsg == null || customMsg.member == null || customMsg.target == null || customMsg.gift == null) {
            return;
        }
        textView.setText(getContext().getString(R.string.top_gift_float_text,
                customMsg.member.nickname, customMsg.target.nickname, customMsg.gift.name));
        // Removing the pending hide first restarts the timer: messages at 0 s and 4 s hide the
        // banner at 10 s, not 6 s.
        handler.removeCallbacks(hideViewRunnable);
        setVisibility(VISIBLE);
        startAnimation(slideInAnim);
        handler.postDelayed(hideViewRunnable, 6 * 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once the hide is removed, a banner still showing never slides out by itself and its
        // callback does not fire.
        handler.removeCallbacks(hideViewRunnable);
        super.onDetachedFromWindow();
    }
}
