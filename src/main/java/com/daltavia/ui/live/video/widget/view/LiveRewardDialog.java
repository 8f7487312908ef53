/*
 * Dialog that shows the reward layout on a transparent window, closes through its close button,
 * and can close itself after a delay. setHandlerCloseTime and dismiss share a single handler and
 * runnable, so a manual or automatic close cancels any pending timer.
 */
package com.daltavia.ui.live.video.widget.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.ActivityUtils;

import me.daltavia.databinding.LayoutLiveRewardDialogBinding;

public class LiveRewardDialog extends AlertDialog {
    /**
     * Null until onCreate runs, which happens when the dialog is first created or shown, so views
     * must not be reached through it before then.
     */
    public LayoutLiveRewardDialogBinding binding;
    private Handler handler = new Handler();
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The timer can fire after the hosting activity is gone or after the dialog has
            // already closed; both checks skip the dismiss in those cases.
            if (ActivityUtils.isActivityValid(LiveRewardDialog.this.getContext()) && LiveRewardDialog.this.isShowing()) {
                LiveRewardDialog.this.dismiss();
            }
        }
    };

    public LiveRewardDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent because setContentView attaches the root itself.
        this.binding = (LayoutLiveRewardDialogBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_live_reward_dialog, null, false);
        setContentView(this.binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                LiveRewardDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Removing before posting keeps at most one pending auto-dismiss; a second call restarts the
     * timer. A handler is recreated if it is missing.
     */
    public void setHandlerCloseTime(long delay) {
        if (this.handler == null) {
            this.handler = new Handler();
        }
        this.handler.removeCallbacks(this.dismissRunnable);
        this.handler.postDelayed(this.dismissRunnable, delay);
    }

    @Override
    public void dismiss() {
        if (this.handler != null) {
            // Clearing the queued runnable here keeps a later timer from firing after a manual
            // close.
            this.handler.removeCallbacks(this.dismissRunnable);
        }
        super.dismiss();
    }
}
