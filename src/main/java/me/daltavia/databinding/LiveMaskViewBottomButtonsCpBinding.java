/*
 * Declares a bottom button bar binding that takes eighteen views from a subclass and keeps only
 * bottomBar and bottomSpacer as public fields.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LiveMaskViewBottomButtonsCpBinding extends ViewDataBinding {
    @NonNull
    public final View bottomBar;

    @NonNull
    public final View bottomSpacer;

    /**
     * bottomBar is the third argument and bottomSpacer the fifteenth. Both are typed as plain
     * View, and the other sixteen arguments are not stored past this call.
     */
    public LiveMaskViewBottomButtonsCpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivFirst, ImageView ivSecond, View bottomBar, TextView tvLabel
        , ImageView ivThird, LinearLayout llContainer, TextView tvStart, TextView tvEnd
        , FrameLayout flFirst, ImageView ivFourth, RelativeLayout rlFirst, FrameLayout flSecond
        , RelativeLayout rlSecond, ImageView ivFifth, View bottomSpacer, FrameLayout flThird
        , ImageView ivSixth, FrameLayout flFourth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBar = bottomBar;
        this.bottomSpacer = bottomSpacer;
    }
}
