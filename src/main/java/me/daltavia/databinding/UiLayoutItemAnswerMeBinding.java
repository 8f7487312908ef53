/*
 * Declares the views of the answer-me item layout: an emoji-capable text view plus two included
 * sub-layouts, a head part and a message status part. The constructor only stores what the
 * subclass finds. inflate uses the default binding component, and inflateWithComponent inflates
 * the answer-me layout and casts the result to this type.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemAnswerMeBinding extends ViewDataBinding {

    @NonNull
    public final com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView contentView;
    @NonNull
    public final UiPartLayoutHeadMeBinding headMeLayout;
    @NonNull
    public final UiPartLayoutMessageStatusBinding includeStatus;

    /**
     * The included parts arrive as their own binding objects, not as views, so callers reach their
     * views through headMeLayout and includeStatus.
     */
    public UiLayoutItemAnswerMeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , UiPartLayoutHeadMeBinding headMeLayout
        , UiPartLayoutMessageStatusBinding includeStatus
        , com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView contentView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headMeLayout = headMeLayout;
        this.includeStatus = includeStatus;
        this.contentView = contentView;
    }

    @NonNull
    public static UiLayoutItemAnswerMeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public  static UiLayoutItemAnswerMeBinding inflateWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (UiLayoutItemAnswerMeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_answer_me, root, attachToRoot, component);
    }
}
