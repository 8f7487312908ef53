/*
 * Declares the binding type for the moment-tag item layout with the other-side header. It exposes
 * the date/time include, the header include and a MsgCardView as final fields. inflate supplies
 * the default binding component and delegates to inflateWithComponent, which inflates the layout
 * resource through ViewDataBinding.inflateInternal and casts the result.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.MsgCardView;

public abstract class UiLayoutItemMomentTagOtherBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadOtherBinding headOtherLayout;
    @NonNull
    public final MsgCardView msgCardView;

    /**
     * The barrier argument is not stored; the remaining three arguments become the public fields.
     */
    public UiLayoutItemMomentTagOtherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrierTime, UiPartLayoutDateTimeBinding datetimeTextView0, UiPartLayoutHeadOtherBinding headOther
        , MsgCardView msgCardView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeDateTime = datetimeTextView0;
        this.headOtherLayout = headOther;
        this.msgCardView = msgCardView;
    }

    @NonNull
    public static UiLayoutItemMomentTagOtherBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with a null root it stays
        // unattached.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemMomentTagOtherBinding inflateWithComponent(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding created for this layout resource is a subclass of this
        // type.
        return ((UiLayoutItemMomentTagOtherBinding)ViewDataBinding.inflateInternal(
            inflater, R.layout.ui_layout_item_moment_tag_other, root, attachToRoot, component));
    }
}
