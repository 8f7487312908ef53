/*
 * Typed holder for the private sm me layout. It keeps the date-time, head and message-status
 * include bindings plus the private card view, and provides static inflate entry points that
 * return the concrete binding the library maps to that layout.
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

public abstract class UiLayoutItemPrivateSmMeBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadMeBinding headMeBinding;
    @NonNull
    public final UiPartLayoutMessageStatusBinding includeStatus;
    /**
     * Held as a plain view rather than a child binding; subclasses pass it in from the mapped
     * tree.
     */
    @NonNull
    public final MsgSTPrivateCardView privateCardView;

    public UiLayoutItemPrivateSmMeBinding(Object bindingComponent, View root, int localFieldCount,
            Barrier barrierHorizontal,
            UiPartLayoutDateTimeBinding includeDateTime,
            UiPartLayoutHeadMeBinding headMeBinding,
            UiPartLayoutMessageStatusBinding includeStatus,
            MsgSTPrivateCardView privateCardView
    ) {
        // localFieldCount sizes the base class's per-field observer storage.
        super(bindingComponent, root, localFieldCount);
        this.includeDateTime = includeDateTime;
        this.headMeBinding = headMeBinding;
        this.includeStatus = includeStatus;
        this.privateCardView = privateCardView;
    }

    @NonNull
    public static UiLayoutItemPrivateSmMeBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean b) {
        // Falls back to the library-wide default component, which is null unless one was set
        // through DataBindingUtil.setDefaultComponent.
        return inflateWithComponent(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @deprecated Use DataBindingUtil.inflate(LayoutInflater, R.layout.ui_layout_item_private_sm_me, null, false, component)
     * e.g. {@code UiLayoutItemPrivateSmMeBinding binding = UiLayoutItemPrivateSmMeBinding.inflate(layoutInflater,
     * viewGroup, attachToViewGroup)}
     */
    @Deprecated
    @NonNull
    public static UiLayoutItemPrivateSmMeBinding inflateWithComponent(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            boolean b,
            @Nullable Object dataBindingComponent) {
        // Inflation goes through the library so that the matching implementation class is built.
        // The cast holds because this layout resource maps to a subclass of this type, and b means
        // attach to viewGroup.
        return (UiLayoutItemPrivateSmMeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_private_sm_me, viewGroup, b,
                dataBindingComponent);
    }
}
