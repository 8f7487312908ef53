/*
 * Declares the typed handle for the ui_layout_item_post_card_me row, with public fields for four
 * included child bindings: date-time, head_me, the ItemApplyHelpCupidBinding and message status.
 * The constructor stores the children that a subclass passes from its slot array. inflate hands
 * the default component to inflateWithComponent, which inflates this layout.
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

public abstract class UiLayoutItemPostCardMeBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadMeBinding head;
    @NonNull
    public final ItemApplyHelpCupidBinding applyHelpCupidBinding;
    @NonNull
    public final UiPartLayoutMessageStatusBinding includeStatus;

    public UiLayoutItemPostCardMeBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadMeBinding head, ItemApplyHelpCupidBinding applyHelpCupidBinding, UiPartLayoutMessageStatusBinding includeStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeDateTime = includeDateTime;
        this.head = head;
        this.applyHelpCupidBinding = applyHelpCupidBinding;
        this.includeStatus = includeStatus;
    }

    @NonNull
    public static UiLayoutItemPostCardMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemPostCardMeBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this layout id and returns its binding typed as this class;
        // with a null root, no parent supplies layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_post_card_me, root, attachToRoot, component);
    }
}
