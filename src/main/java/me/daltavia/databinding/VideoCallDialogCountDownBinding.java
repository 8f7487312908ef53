/*
 * Holds the views of a video-call count-down dialog and keeps the count-down text, a count-down
 * View and the left and right buttons as fields for callers. Views reach it only through the
 * constructor in parameter order, so the two Buttons are told apart by position alone.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VideoCallDialogCountDownBinding extends ViewDataBinding {

    @NonNull
    public final TextView countDownText;

    @NonNull
    public final View countDownView;

    @NonNull
    public final Button buttonLeft;

    @NonNull
    public final Button buttonRight;

    public VideoCallDialogCountDownBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView countDownText
            , LinearLayout countDownLayout
            , View countDownView
            , Button buttonLeft
            , Button buttonRight
            , TextView hintText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countDownText = countDownText;
        this.countDownView = countDownView;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
    }
}
