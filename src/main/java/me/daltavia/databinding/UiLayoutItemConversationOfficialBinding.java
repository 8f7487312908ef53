/*
 * Typed wrapper for the official-conversation row. inflate supplies the default component, and
 * inflateWithComponent asks the data binding runtime to inflate the layout resource and return the
 * concrete subclass. Of the views that subclass passes in, only the root ConstraintLayout and one
 * ImageView are exposed as fields.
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

public abstract class UiLayoutItemConversationOfficialBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView ivHead;

    /**
     * Parameter order is set by the subclass. rootLayout takes constraintLayout, and ivHead takes
     * the first ImageView argument, not imageView2. Swapping the two ImageView parameters would
     * change which view callers reach through ivHead.
     */
    public UiLayoutItemConversationOfficialBinding(Object obj, View view, int i10, Barrier barrier, ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, ConstraintLayout constraintLayout2, LinearLayout linearLayout, TextView textView, TextView textView2, UiKitEmojiconTextView uiKitEmojiconTextView, TextView textView3) {
        super(obj, view, i10);
        this.rootLayout = constraintLayout;
        this.ivHead = imageView;
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemConversationOfficialBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z10, @Nullable Object obj) {
        // z10 controls whether the new row is attached to viewGroup. The cast depends on the
        // runtime mapping this layout to the concrete subclass.
        UiLayoutItemConversationOfficialBinding uiLayoutItemConversationOfficialBinding = (UiLayoutItemConversationOfficialBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_conversation_official, viewGroup, z10, obj);
        return uiLayoutItemConversationOfficialBinding;
    }

    @NonNull
    public static UiLayoutItemConversationOfficialBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z10) {
        // This passes DataBindingUtil's default component, which may be null if none was set.
        UiLayoutItemConversationOfficialBinding inflateWithComponent = inflateWithComponent(layoutInflater, viewGroup, z10, DataBindingUtil.getDefaultComponent());
        return inflateWithComponent;
    }
}
