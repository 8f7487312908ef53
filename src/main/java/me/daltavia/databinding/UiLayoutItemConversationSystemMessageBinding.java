/*
 * Declares the typed handle for the system-message conversation row and inflates it from
 * ui_layout_item_conversation_system_message. The subclass constructor passes in the views already
 * cast from the mapped array. inflate casts the library's result back to this type.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class UiLayoutItemConversationSystemMessageBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * rootLayout is the fifth view parameter here, after layoutInformation, and it is the only
     * view kept as a field.
     */
    public UiLayoutItemConversationSystemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier groupEnd
        , android.widget.ImageView ivHead
        , androidx.constraintlayout.widget.ConstraintLayout layoutHead
        , android.widget.LinearLayout layoutInformation
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView tvDate
        , android.widget.TextView tvName
        , com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView tvPreview
        , android.widget.TextView tvUnread
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static UiLayoutItemConversationSystemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component from DataBindingUtil, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UiLayoutItemConversationSystemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A layout whose binding is not this type makes the cast throw ClassCastException.
        return (UiLayoutItemConversationSystemMessageBinding)ViewDataBinding.inflateInternal(inflater, cn.iyidui.R.layout.ui_layout_item_conversation_system_message, root, attachToRoot, component);
    }
}
