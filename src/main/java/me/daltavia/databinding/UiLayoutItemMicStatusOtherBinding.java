/*
 * Declares the binding type for the mic status item layout whose header is the other-side variant.
 * It exposes the date/time include, the header include and the message text view as final fields.
 * inflate supplies the default binding component and delegates to inflateWithComponent, which
 * inflates the layout resource through ViewDataBinding.inflateInternal and casts the result.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemMicStatusOtherBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadOtherBinding headOtherLayout;
    @NonNull
    public final TextView tvMsgItemShow;

    /**
     * Only three arguments become fields; the barrier, image view and LinearLayout arguments are
     * not stored by this class.
     */
    public UiLayoutItemMicStatusOtherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrierTime, UiPartLayoutDateTimeBinding datetimeTextView0, UiPartLayoutHeadOtherBinding headOther
        , ImageView ivMsgItemShow, LinearLayout msgItemVideoShow, TextView tvMsgItemShow
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeDateTime = datetimeTextView0;
        this.headOtherLayout = headOther;
        this.tvMsgItemShow = tvMsgItemShow;
    }

    @NonNull
    public static UiLayoutItemMicStatusOtherBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with a null root it stays
        // unattached.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemMicStatusOtherBinding inflateWithComponent(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding created for this layout resource is a subclass of this
        // type.
        return ((UiLayoutItemMicStatusOtherBinding)ViewDataBinding.inflateInternal(
            inflater, R.layout.ui_layout_item_mic_status_other, root, attachToRoot, component));
    }
}
