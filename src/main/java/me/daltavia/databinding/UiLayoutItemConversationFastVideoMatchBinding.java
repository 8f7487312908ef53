/*
 * Declares the binding type for the fast video match conversation row. A caller obtains it through
 * inflate, which asks the data binding runtime to inflate the layout resource and returns the
 * resulting binding cast to this type, then works with the row through the root field.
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

public abstract class UiLayoutItemConversationFastVideoMatchBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Receives all nine identified views but keeps only root; the other eight, such as tvName and
     * tvUnread, must be found under root by id.
     */
    public UiLayoutItemConversationFastVideoMatchBinding(Object _bindingComponent, View _root,
            int _localFieldCount, Barrier groupEnd, ConstraintLayout root, ImageView ivHead,
            ConstraintLayout layoutHead, LinearLayout layoutInformation, TextView tvDate,
            TextView tvName, UiKitEmojiconTextView tvPreview, TextView tvUnread) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }

    @NonNull
    public static UiLayoutItemConversationFastVideoMatchBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent registered through DataBindingUtil,
        // which is null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UiLayoutItemConversationFastVideoMatchBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // A null parent is allowed; the cast throws ClassCastException if the runtime returns a
        // binding of another type for this layout.
        return (UiLayoutItemConversationFastVideoMatchBinding) inflateInternal(inflater,
                R.layout.ui_layout_item_conversation_fast_video_match, root,
                attachToRoot, component);
    }
}
