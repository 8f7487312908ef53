/*
 * A clickable text span that drops repeated taps that fall within intervalMillis of the last
 * accepted one. Subclasses supply the click action and the paint styling.
 */
package com.daltavia.ui.message.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public abstract class ThrottledClickableSpan extends ClickableSpan {
    public long lastClickTime = 0;
    public final int intervalMillis;

    public ThrottledClickableSpan(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long now = Calendar.getInstance().getTimeInMillis();
        // lastClickTime starts at 0, so the first tap always passes. With an interval of 500, taps
        // at t and t+300 run once, and a tap at t+600 runs again. Because the comparison is
        // strict, a tap at exactly t+500 is dropped.
        if ((now - lastClickTime) > intervalMillis) {
            lastClickTime = now;
            onSpanClick(v);
        }
        // Analytics records every tap, including the ones that were dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so the default link colour and underline apply only if
        // applyDrawState sets them.
        applyDrawState(ds);
    }

    public abstract void onSpanClick(View v);
    public abstract void applyDrawState(TextPaint ds);
}
