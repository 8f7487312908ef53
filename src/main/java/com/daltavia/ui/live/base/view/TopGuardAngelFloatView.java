/*
 * Shows a top banner naming the two members of a guardian-angel relation, taken from
 * relation_members. Its timing matches the gift banner: showMsg slides it in and schedules a hide
 * six seconds later on the main looper. The slide-out's end listener makes the view GONE and then
 * calls the callback. A detach drops the scheduled hide.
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
 * Top banner announcing a new guardian angel between two members. It slides in, stays six seconds, slides out, and then tells the callback.
 */
public class TopGuardAngelFloatView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView textView;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    /**
     * Posted by showMsg, this runs the slide-out animation, not the visibility change.
     */
    private final Runnable hideViewRunnable = () -> startAnimation(slideOutAnim);
    private ViewClickListener callback;

    public TopGuardAngelFloatView(Context context) {
        super(context);
        init();
    }

    public TopGuardAngelFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.daltavia_item_top_guard_angel_float, this, true);
        textView = findViewById(R.id.top_float_text);
        slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_slide_in_top);
        slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_slide_out_top);
        // The view starts GONE so nothing shows until the first valid message.
        setVisibility(GONE);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                if (callback != null) {
                    callback.onViewClick(TopGuardAngelFloatView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void showMsg(CustomMsg customMsg, ViewClickListener callback) {
        // The callback is set before validation, so a message lacking relation_members or either
        // member still replaces the callback.
        this.callback = callback;
        if (customMsg == null || customMsg.relation_members == null
                || customMsg.relation_members.member == null || customMsg.relation_members.target == null) {
            return;
        }
        textView.setText(getContext().getString(R.string.top_guard_angel_float_text,
                customMsg.relation_members.member.nickname, customMsg.relation_members.target.nickname));
        // Clearing the pending hide first means each new message gets a full 6000 ms from its own
        // arrival.
        handler.removeCallbacks(hideViewRunnable);
        setVisibility(VISIBLE);
        startAnimation(slideInAnim);
        handler.postDelayed(hideViewRunnable, 6 * 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the hide could run after detach. With it, the callback is not called for a
        // banner detached mid-display.
        handler.removeCallbacks(hideViewRunnable);
        super.onDetachedFromWindow();
    }
}
