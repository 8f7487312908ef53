/*
 * Typed wrapper for the recent-visitor conversation row. inflate supplies the default component,
 * and inflateWithComponent asks the data binding runtime to inflate the layout resource and return
 * the concrete subclass. From the views that subclass passes in, only the root ConstraintLayout
 * and one TextView, exposed as nameView, are kept as fields.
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

public abstract class UiLayoutItemConversationRecentVisitorBinding extends ViewDataBinding {
    @NonNull
    public final TextView nameView;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Parameter order is set by the subclass. nameView takes textView2, the second of the three
     * TextViews, so shifting the TextView arguments would change which view nameView refers to.
     * The Barrier, ImageView, inner layouts and the emoji text view are not stored.
     */
    public UiLayoutItemConversationRecentVisitorBinding(Object obj, View view, int i10, Barrier barrier, ConstraintLayout constraintLayout, ImageView imageView, ConstraintLayout constraintLayout2, LinearLayout linearLayout, TextView textView, TextView textView2, UiKitEmojiconTextView uiKitEmojiconTextView, TextView textView3) {
        super(obj, view, i10);
        this.rootLayout = constraintLayout;
        this.nameView = textView2;
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemConversationRecentVisitorBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z10, @Nullable Object obj) {
        // z10 decides whether the row is attached to viewGroup. The cast holds only because the
        // runtime maps this layout to the concrete subclass.
        UiLayoutItemConversationRecentVisitorBinding uiLayoutItemConversationRecentVisitorBinding = (UiLayoutItemConversationRecentVisitorBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_conversation_recent_visitor, viewGroup, z10, obj);
        return uiLayoutItemConversationRecentVisitorBinding;
    }

    @NonNull
    public static UiLayoutItemConversationRecentVisitorBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z10) {
        // This passes DataBindingUtil's default component, which can be null.
        UiLayoutItemConversationRecentVisitorBinding inflateWithComponent = inflateWithComponent(layoutInflater, viewGroup, z10, DataBindingUtil.getDefaultComponent());
        return inflateWithComponent;
    }
}
