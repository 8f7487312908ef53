/*
 * Abstract binding for the private-card item layout, exposing its STPrivateCardView as a field.
 * The static inflate methods inflate R.layout.ui_layout_item_chat_card_top and return the
 * ViewDataBinding the library creates for that layout.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

abstract public class UiLayoutItemChatCardTopBinding extends ViewDataBinding {
    @NonNull
    public final com.daltavia.ui.message.view.STPrivateCardView stPrivateCardView;

    public UiLayoutItemChatCardTopBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.daltavia.ui.message.view.STPrivateCardView stPrivateCardView
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
        this.stPrivateCardView = stPrivateCardView;
    }

    @NonNull
    public static UiLayoutItemChatCardTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's app-wide default component, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static UiLayoutItemChatCardTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for the inflated layout is not
        // of this type.
        return (UiLayoutItemChatCardTopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_chat_card_top, root, attachToRoot, bindingComponent);
    }
}
