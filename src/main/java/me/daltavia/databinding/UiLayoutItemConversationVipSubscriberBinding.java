/*
 * Declares the typed handle for the VIP-subscriber conversation row and inflates it from
 * ui_layout_item_conversation_vip_subscriber. The constructor receives the views the subclass has
 * already cast. inflate returns the library's result cast to this type.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class UiLayoutItemConversationVipSubscriberBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * rootLayout comes second among the views, lining up with bindings[0] in the subclass, and it
     * is the one view kept as a field.
     */
    public UiLayoutItemConversationVipSubscriberBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier groupEnd
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.ImageView ivHead
        , androidx.constraintlayout.widget.ConstraintLayout layoutHead
        , android.widget.LinearLayout layoutInformation
        , android.widget.TextView tvDate
        , android.widget.TextView tvName
        , com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView tvPreview
        , android.widget.TextView tvUnread
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static UiLayoutItemConversationVipSubscriberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UiLayoutItemConversationVipSubscriberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A layout bound to another class makes this cast throw ClassCastException.
        return (UiLayoutItemConversationVipSubscriberBinding)ViewDataBinding.inflateInternal(inflater, cn.iyidui.R.layout.ui_layout_item_conversation_vip_subscriber, root, attachToRoot, component);
    }
}
