/*
 * Wraps the inflated notification row in a typed object. inflate adds the app's default binding
 * component, and inflateWithComponent hands the layout resource to the data binding runtime, which
 * builds the concrete subclass. That subclass passes its mapped views to this constructor, which
 * keeps only the root ConstraintLayout as a field.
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

public abstract class UiLayoutItemConversationNotificationBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The subclass passes arguments in a fixed order. Only constraintLayout is stored, so shifting
     * the parameters would attach rootLayout to another view. The other views are accepted only so
     * the full slot list can be handed over. i10 is the observable field count, 0 here.
     */
    public UiLayoutItemConversationNotificationBinding(Object obj, View view, int i10, Barrier barrier, ConstraintLayout constraintLayout, ImageView imageView, ConstraintLayout constraintLayout2, LinearLayout linearLayout, TextView textView, TextView textView2, UiKitEmojiconTextView uiKitEmojiconTextView) {
        super(obj, view, i10);
        this.rootLayout = constraintLayout;
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemConversationNotificationBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z10, @Nullable Object obj) {
        // When z10 is true the inflated row is attached to viewGroup. The cast holds only because
        // the runtime maps this layout resource to the concrete subclass.
        UiLayoutItemConversationNotificationBinding uiLayoutItemConversationNotificationBinding = (UiLayoutItemConversationNotificationBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_conversation_notification, viewGroup, z10, obj);
        return uiLayoutItemConversationNotificationBinding;
    }

    @NonNull
    public static UiLayoutItemConversationNotificationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z10) {
        UiLayoutItemConversationNotificationBinding inflateWithComponent = inflateWithComponent(layoutInflater, viewGroup, z10, DataBindingUtil.getDefaultComponent());
        return inflateWithComponent;
    }
}
