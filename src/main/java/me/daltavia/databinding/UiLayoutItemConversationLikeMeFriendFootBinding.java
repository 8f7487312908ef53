/*
 * Declares the binding type for the friend footer form of the like-me row, keeping the avatar,
 * root, liked count and preview views; instances are built by its Impl subclass.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;

public abstract class UiLayoutItemConversationLikeMeFriendFootBinding extends ViewDataBinding {

    /**
     * A plain ImageView from slot 2, where the like-me row has an SVGA view.
     */
    @NonNull
    public final ImageView ivHead;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView tvBelikedNum;
    @NonNull
    public final UiKitEmojiconTextView tvPreview;

    /**
     * Of the ten views passed in, only four are stored; root is again the fourth parameter and
     * receives slot 0.
     */
    public UiLayoutItemConversationLikeMeFriendFootBinding(Object _bindingComponent, View _root,
            int _localFieldCount, Barrier groupEnd, ImageView ivHead, ConstraintLayout layoutHead,
            LinearLayout layoutInformation, ConstraintLayout root, TextView tvBelikedNum,
            TextView tvLook, TextView tvName, UiKitEmojiconTextView tvPreview, TextView tvUnread) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHead = ivHead;
        this.root = root;
        this.tvBelikedNum = tvBelikedNum;
        this.tvPreview = tvPreview;
    }
}
