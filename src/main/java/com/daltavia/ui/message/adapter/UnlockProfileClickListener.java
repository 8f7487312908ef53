/*
 * A click listener that shows a fixed toast asking the user to chat more to unlock the other
 * person's profile, and then records the click. It keeps the adapter it was built with.
 */
package com.daltavia.ui.message.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common2.ToastUtil;

class UnlockProfileClickListener implements View.OnClickListener {
    public final MsgsAdapter adapter;

    public UnlockProfileClickListener(MsgsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ToastUtil.showText("多多聊天，解锁对方个人主页哦");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
