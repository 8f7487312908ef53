/*
 * Abstract binding for the chat-assistant item layout, exposing its ChatAssistantView as a field.
 * The static inflate methods inflate R.layout.ui_layout_item_chat_assisant and return the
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

abstract public class UiLayoutItemChatAssisantBinding extends ViewDataBinding {
    @NonNull
    public final com.daltavia.ui.message.view.ChatAssistantView chatAssistantView;

    public UiLayoutItemChatAssisantBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.daltavia.ui.message.view.ChatAssistantView chatAssistantView
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
        this.chatAssistantView = chatAssistantView;
    }

    @NonNull
    public static UiLayoutItemChatAssisantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's app-wide default component, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static UiLayoutItemChatAssisantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for the inflated layout is not
        // of this type.
        return (UiLayoutItemChatAssisantBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_chat_assisant, root, attachToRoot, bindingComponent);
    }
}
