/*
 * A dialog built in code for the end of a 1:1 call: a line naming the other party, a score button
 * and a leave button. Both buttons only dismiss the dialog, and every dismissal finishes the
 * activity. hideScoreButton removes the score option from the layout.
 */
package com.daltavia.ui.live.call.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.live.call.bean.VideoCall;

/**
 * Shown to the payer when a 1:1 video call ends: with whom it was, a button to score it and one to leave; leaving the
 * dialog leaves the call screen.
 */
public class VideoCallScoreDialog extends Dialog {

    private final Button scoreButton;

    public VideoCallScoreDialog(final Activity activity, VideoCall videoCall) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 24 dp in pixels; at a density of 2.0 this is 48 px.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView text = new TextView(activity);
        // The other party comes from getOthers; with no call the text is generic.
        LiveMember other = videoCall == null ? null : videoCall.getOthers(activity, ExtCurrentMember.mine(activity));
        text.setText(other == null ? "通话已结束" : "与" + other.nickname + "的通话已结束");
        layout.addView(text);

        scoreButton = new Button(activity);
        scoreButton.setText("评价本次通话");
        // This button only dismisses here, so it finishes the activity just as leave does.
        scoreButton.setOnClickListener(v -> dismiss());
        layout.addView(scoreButton);

        Button close = new Button(activity);
        close.setText("离开");
        close.setOnClickListener(v -> dismiss());
        layout.addView(close);

        setContentView(layout);
        // Touching outside does nothing, but Back still cancels the dialog, which dismisses it and
        // so finishes the activity.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(dialog -> activity.finish());
    }

    public void hideScoreButton() {
        scoreButton.setVisibility(android.view.View.GONE);
    }
}
