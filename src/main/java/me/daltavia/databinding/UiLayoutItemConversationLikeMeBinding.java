/*
 * Declares the binding type for the like-me conversation row, whose avatar is an SVGA image view
 * and which shows a liked count. inflate has the data binding runtime inflate the layout and casts
 * the result; the constructor keeps root, svgHead, tvBelikedNum and tvPreview out of the ten views
 * it receives.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.daltavia.core.uikit.view.UiKitSVGAImageView;

public abstract class UiLayoutItemConversationLikeMeBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final UiKitSVGAImageView svgHead;
    @NonNull
    public final TextView tvBelikedNum;
    @NonNull
    public final UiKitEmojiconTextView tvPreview;

    /**
     * root is the fourth parameter here, after layoutHead and layoutInformation, so the subclass
     * passes slot 0 in that position rather than second as in the other row bindings.
     */
    public UiLayoutItemConversationLikeMeBinding(Object _bindingComponent, View _root,
            int _localFieldCount, Barrier groupEnd, ConstraintLayout layoutHead,
            LinearLayout layoutInformation, ConstraintLayout root, UiKitSVGAImageView svgHead,
            TextView tvBelikedNum, TextView tvLook, TextView tvName,
            UiKitEmojiconTextView tvPreview, TextView tvUnread) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.svgHead = svgHead;
        this.tvBelikedNum = tvBelikedNum;
        this.tvPreview = tvPreview;
    }

    @NonNull
    public static UiLayoutItemConversationLikeMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UiLayoutItemConversationLikeMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A null parent is accepted; the cast throws ClassCastException if the runtime returns
        // another binding type.
        return (UiLayoutItemConversationLikeMeBinding) inflateInternal(inflater,
                R.layout.ui_layout_item_conversation_like_me, root, attachToRoot,
                component);
    }
}
