/*
 * Typed holder for the post card other layout. It keeps the three included sub-layout bindings as
 * fields and offers static inflate entry points that return whatever concrete binding the library
 * maps to that layout resource.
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

public abstract class UiLayoutItemPostCardOtherBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadOtherBinding headOtherBinding;
    @NonNull
    public final ItemApplyHelpCupidBinding includeLayout;

    /**
     * Subclasses pass in children already found in the inflated tree. localFieldCount goes to the
     * library base class, which sizes its per-field observer storage from it.
     */
    public UiLayoutItemPostCardOtherBinding(Object bindingComponent, View root, int localFieldCount,
            Barrier barrierHorizontal,
            UiPartLayoutDateTimeBinding includeDateTime,
            UiPartLayoutHeadOtherBinding headOtherBinding,
            ItemApplyHelpCupidBinding includeLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.includeDateTime = includeDateTime;
        this.headOtherBinding = headOtherBinding;
        this.includeLayout = includeLayout;
    }

    @NonNull
    public static UiLayoutItemPostCardOtherBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean b) {
        // The default component is whatever DataBindingUtil.setDefaultComponent last stored, or
        // null if nothing was stored.
        return inflateWithComponent(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @deprecated Use DataBindingUtil.inflate(LayoutInflater, R.layout.ui_layout_item_post_card_other, null, false, component)
     * e.g. {@code UiLayoutItemPostCardOtherBinding binding = UiLayoutItemPostCardOtherBinding.inflate(layoutInflater,
     * viewGroup, attachToViewGroup)}
     */
    @Deprecated
    @NonNull
    public static UiLayoutItemPostCardOtherBinding inflateWithComponent(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            boolean b,
            @Nullable Object dataBindingComponent) {
        // The cast relies on the library mapping this layout to a subclass of this type. As with
        // LayoutInflater, b means attach to viewGroup, so viewGroup may be null only when b is
        // false.
        return (UiLayoutItemPostCardOtherBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_post_card_other, viewGroup, b,
                dataBindingComponent);
    }
}
