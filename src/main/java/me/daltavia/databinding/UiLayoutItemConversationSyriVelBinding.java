/*
 * Declares the typed handle for a conversation row that has a tag strip beside the head, name,
 * preview, date and unread views, and builds that handle from a layout. The inflate methods
 * inflate ui_layout_item_conversation_small_team through the library and cast the result. The
 * constructor receives every view already cast by the subclass.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class UiLayoutItemConversationSyriVelBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout layoutConversationTags;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * The subclass's casts must follow this parameter order. Of these views, rootLayout and
     * layoutConversationTags are kept as fields.
     */
    public UiLayoutItemConversationSyriVelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier groupEnd
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.ImageView ivHead
        , android.widget.LinearLayout layoutConversationTags
        , androidx.constraintlayout.widget.ConstraintLayout layoutHead
        , android.widget.LinearLayout layoutInformation
        , android.widget.TextView tvDate
        , android.widget.TextView tvName
        , com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView tvPreview
        , android.widget.TextView tvUnread
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.layoutConversationTags = layoutConversationTags;
    }

    @NonNull
    public static UiLayoutItemConversationSyriVelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns null unless a default component was set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UiLayoutItemConversationSyriVelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Throws ClassCastException if the inflated layout resolves to a binding of another type.
        return (UiLayoutItemConversationSyriVelBinding)ViewDataBinding.inflateInternal(inflater, cn.iyidui.R.layout.ui_layout_item_conversation_small_team, root, attachToRoot, component);
    }
}
