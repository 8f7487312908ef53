/*
 * Declares the typed handle for the video-record conversation row and inflates it from
 * ui_layout_item_conversation_video_record. The subclass passes in views already cast from its
 * mapped array. inflate casts the library's result back to this type.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class UiLayoutItemConversationVideoRecordBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * rootLayout is the second view parameter, which matches bindings[0] in the subclass, and it
     * is the only view stored.
     */
    public UiLayoutItemConversationVideoRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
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
    public static UiLayoutItemConversationVideoRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UiLayoutItemConversationVideoRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Fails with ClassCastException if the inflated layout's binding is of another type.
        return (UiLayoutItemConversationVideoRecordBinding)ViewDataBinding.inflateInternal(inflater, cn.iyidui.R.layout.ui_layout_item_conversation_video_record, root, attachToRoot, component);
    }
}
