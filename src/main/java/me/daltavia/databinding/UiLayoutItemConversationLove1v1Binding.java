/*
 * Declares the binding type for the love 1v1 conversation row. inflate has the data binding
 * runtime inflate the layout resource and casts the result to this type; the Impl subclass passes
 * the layout's eleven identified views to the constructor, of which only the root is kept.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;

public abstract class UiLayoutItemConversationLove1v1Binding extends ViewDataBinding {

    /**
     * The one view stored; code needing tvName, tvUnread or the avatar views must find them under
     * it.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * imageMelveRen and layoutAvatarBg are accepted here but not stored as fields.
     */
    public UiLayoutItemConversationLove1v1Binding(Object _bindingComponent, View _root,
            int _localFieldCount, Barrier groupEnd, ImageView imageMelveRen,
            ConstraintLayout root, ImageView ivHead, ImageView layoutAvatarBg,
            ConstraintLayout layoutHead, LinearLayout layoutInformation, TextView tvDate,
            TextView tvName, UiKitEmojiconTextView tvPreview, TextView tvUnread) {
        // The local field count is forwarded unchanged; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }

    @NonNull
    public static UiLayoutItemConversationLove1v1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UiLayoutItemConversationLove1v1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Throws ClassCastException if the runtime returns a different binding type for this
        // layout.
        return (UiLayoutItemConversationLove1v1Binding) inflateInternal(inflater,
                R.layout.ui_layout_item_conversation_love_1v1, root, attachToRoot,
                component);
    }
}
