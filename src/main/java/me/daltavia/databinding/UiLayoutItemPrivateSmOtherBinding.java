/*
 * Typed holder for the private sm other layout. It keeps the date-time and head include bindings
 * and the private card view, and its static inflate methods build whatever concrete binding the
 * library maps to that layout.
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

import com.daltavia.ui.message.view.MsgSTPrivateCardView;

public abstract class UiLayoutItemPrivateSmOtherBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadOtherBinding headOtherBinding;
    @NonNull
    public final MsgSTPrivateCardView privateCardView;

    /**
     * Children arrive already found in the inflated tree. localFieldCount is handed to the base
     * class, which sizes its observer storage from it.
     */
    public UiLayoutItemPrivateSmOtherBinding(Object bindingComponent, View root, int localFieldCount,
            Barrier barrierHorizontal,
            UiPartLayoutDateTimeBinding includeDateTime,
            UiPartLayoutHeadOtherBinding headOtherBinding,
            MsgSTPrivateCardView privateCardView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.includeDateTime = includeDateTime;
        this.headOtherBinding = headOtherBinding;
        this.privateCardView = privateCardView;
    }

    @NonNull
    public static UiLayoutItemPrivateSmOtherBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean b) {
        // Uses the library's default component, which is null unless
        // DataBindingUtil.setDefaultComponent stored one.
        return inflateWithComponent(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @deprecated Use DataBindingUtil.inflate(LayoutInflater, R.layout.ui_layout_item_private_sm_other, null, false, component)
     * e.g. {@code UiLayoutItemPrivateSmOtherBinding binding = UiLayoutItemPrivateSmOtherBinding.inflate(layoutInflater,
     * viewGroup, attachToViewGroup)}
     */
    @Deprecated
    @NonNull
    public static UiLayoutItemPrivateSmOtherBinding inflateWithComponent(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            boolean b,
            @Nullable Object dataBindingComponent) {
        // The library inflates the layout and returns its mapped binding. The cast holds because
        // that binding subclasses this type, and b means attach the result to viewGroup.
        return (UiLayoutItemPrivateSmOtherBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_private_sm_other, viewGroup, b,
                dataBindingComponent);
    }
}
