/*
 * Shows a non-cancelable video call dialog with a remaining-time text and two buttons, and reports
 * the user's choice through CountDownListener. The constructor shows the dialog at once, which
 * runs onCreate to inflate the binding and create the handler, so refreshContent can be called
 * right after construction. On the live video room page, refreshContent starts a once-per-second
 * countdown through timerRunnable. Dismissing the dialog by any path removes pending ticks. The
 * right button also opens the rose purchase flow tagged with pageFrom.
 */
package com.daltavia.ui.live.call.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import me.daltavia.databinding.VideoCallDialogCountDownBinding;

import app.util5.AppNavigator;

public class VideoCallCountDownDialog extends AlertDialog {

    private Context context;
    private CountDownListener listener;
    private VideoCallDialogCountDownBinding binding;
    private Handler handler;
    private int time = 0;
    private String pageFrom;

    public VideoCallCountDownDialog(Context context, String pageFrom) {
        super(context);
        // show() comes first because it triggers onCreate, which builds binding and handler;
        // pageFrom is only read later, at click time.
        show();
        this.context = context;
        this.pageFrom = pageFrom;
    }

    private void init() {
        // Back presses and outside taps do not close the dialog; only a button or the finished
        // countdown does.
        setCancelable(false);
        handler = new Handler();
        binding.buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChoice(false);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChoice(true);
                }
                // The action string joins a fixed tag and pageFrom with a percent sign, for
                // example click_add_roses%page_live_video_room.
                AppNavigator.buyRoseFromAction(getContext(), "click_add_roses%" + pageFrom);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.video_call_dialog_count_down, null, false);
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        init();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (handler != null) {
                    // Stops pending ticks so the runnable does not update or dismiss a closed
                    // dialog.
                    handler.removeCallbacks(timerRunnable);
                }
            }
        });
    }

    public void refreshContent(String time) {
        binding.countDownText.setText(getContext().getString(R.string.video_call_dialog_rest_time, time));
        if ("page_live_video_room".equals(pageFrom)) {
            // parseInt throws NumberFormatException on non-numeric text; on other pages the text
            // is shown but never ticks.
            this.time = Integer.parseInt(time);
            handler.postDelayed(timerRunnable, 1000);
        }
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    // Ticks once per second and closes the dialog when the countdown reaches zero.
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            time--;
            binding.countDownText.setText(getContext().getString(R.string.video_call_dialog_rest_time, "" + time));
            // Starting from 3, the text shows 2, then 1, then 0 and the dialog dismisses; if the
            // activity is gone, nothing is reposted and the chain stops.
            if (time <= 0) {
                if (ActivityUtils.isActivityAlive(context)) {
                    dismiss();
                }
            } else {
                if (handler != null) {
                    handler.postDelayed(timerRunnable, 1000);
                }
            }
        }
    };

    public interface CountDownListener {
        void onChoice(boolean buy);
    }
}
