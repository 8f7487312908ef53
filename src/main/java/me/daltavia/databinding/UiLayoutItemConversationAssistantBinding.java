/*
 * Abstract binding for the assistant conversation-list item, which is built from a root
 * ConstraintLayout, a head image, name, preview, date and unread texts, and a barrier. Of the nine
 * views the constructor receives, only imageLayout is exposed as a field. The inflate methods
 * inflate R.layout.ui_layout_item_conversation_assistant.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

abstract public class UiLayoutItemConversationAssistantBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout imageLayout;

    /**
     * Arguments follow this parameter order, not the order of the binding-array slots, so the
     * subclass must pick the matching slot for each parameter.
     */
    public UiLayoutItemConversationAssistantBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier groupEnd
        , androidx.constraintlayout.widget.ConstraintLayout imageLayout
        , android.widget.ImageView ivHead
        , androidx.constraintlayout.widget.ConstraintLayout layoutHead
        , android.widget.LinearLayout layoutInformation
        , android.widget.TextView tvDate
        , android.widget.TextView tvName
        , com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView tvPreview
        , android.widget.TextView tvUnread
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
        this.imageLayout = imageLayout;
    }

    @NonNull
    public static UiLayoutItemConversationAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's app-wide default component, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static UiLayoutItemConversationAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for the inflated layout is not
        // of this type.
        return (UiLayoutItemConversationAssistantBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_conversation_assistant, root, attachToRoot, bindingComponent);
    }
}
