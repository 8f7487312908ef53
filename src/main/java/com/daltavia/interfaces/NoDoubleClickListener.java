package com.daltavia.interfaces;

import android.view.View;

import com.daltavia.common.utils.StringUtils;

import app.common2.ToastUtil;

/**
 * @Description: 控制单击，抽象处理
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private long MIN_CLICK_DELAY_TIME = 0;
    private String toastDesc = null;

    public NoDoubleClickListener() {
        this(1000L);
    }

    /**
     * Passing null keeps the delay at 0, so every click passes the throttle.
     */
    public NoDoubleClickListener(Long minClickDelayTime) {
        if (minClickDelayTime != null) {
            MIN_CLICK_DELAY_TIME = minClickDelayTime;
        }
    }

    public NoDoubleClickListener(Long minClickDelayTime, String toastDesc) {
        if (minClickDelayTime != null) {
            MIN_CLICK_DELAY_TIME = minClickDelayTime;
        }
        this.toastDesc = toastDesc;
    }


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Strict comparison: a click exactly MIN_CLICK_DELAY_TIME after the last accepted one is
        // still rejected. Rejected clicks do not reset lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        } else if (!StringUtils.isEmptyString(toastDesc)) {
            ToastUtil.showText(toastDesc);
        }
    }


    public void setMinClickDelayTime(Long time) {
        // Null here sets the delay to 0, unlike the default 1000 used when no argument is given.
        MIN_CLICK_DELAY_TIME = time != null ? time : 0L;
    }

    public abstract void onNoDoubleClick(View v);

}
