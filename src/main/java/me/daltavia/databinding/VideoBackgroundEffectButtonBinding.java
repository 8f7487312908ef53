/*
 * Exposes the views of a video background-effect button: a default label, a price row with its
 * text, a renew button, a general text view, and a timer row with its text. The constructor stores
 * each view in the field of the same name. inflate creates the layout through the data-binding
 * library and returns the concrete subclass for it.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class VideoBackgroundEffectButtonBinding extends ViewDataBinding {

    @NonNull
    public final TextView defaultTv;

    @NonNull
    public final LinearLayout priceLl;

    @NonNull
    public final TextView priceTv;

    @NonNull
    public final TextView renewBt;

    @NonNull
    public final TextView textView;

    @NonNull
    public final RelativeLayout timerRl;

    @NonNull
    public final TextView timerTv;

    /**
     * Five of the seven parameters are TextViews, so their positions, not their types, decide
     * which view each field gets.
     */
    public VideoBackgroundEffectButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView defaultTv
            , LinearLayout priceLl
            , TextView priceTv
            , TextView renewBt
            , TextView textView
            , RelativeLayout timerRl
            , TextView timerTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.defaultTv = defaultTv;
        this.priceLl = priceLl;
        this.priceTv = priceTv;
        this.renewBt = renewBt;
        this.textView = textView;
        this.timerRl = timerRl;
        this.timerTv = timerTv;
    }

    @NonNull
    public static VideoBackgroundEffectButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VideoBackgroundEffectButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false the returned view is not yet attached, and the caller must
        // add it.
        return (VideoBackgroundEffectButtonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.video_background_effect_button, root, attachToRoot, bindingComponent);
    }
}
