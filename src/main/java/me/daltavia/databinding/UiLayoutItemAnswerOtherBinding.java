/*
 * Declares the views of the answer-other item layout: an emoji-capable text view and an included
 * head part exposed as its own binding. The constructor only stores what a subclass passes in. The
 * two static methods inflate the layout through the data binding library, the first with the
 * default component, and cast the result to this type.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemAnswerOtherBinding extends ViewDataBinding {

    @NonNull
    public final com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView contentView;
    @NonNull
    public final UiPartLayoutHeadOtherBinding headOtherLayout;

    /**
     * headOtherLayout is a binding object for the included layout, so its views are reached
     * through it rather than directly.
     */
    public UiLayoutItemAnswerOtherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , UiPartLayoutHeadOtherBinding headOtherLayout
        , com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView contentView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headOtherLayout = headOtherLayout;
        this.contentView = contentView;
    }

    @NonNull
    public static UiLayoutItemAnswerOtherBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public  static UiLayoutItemAnswerOtherBinding inflateWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (UiLayoutItemAnswerOtherBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_answer_other, root, attachToRoot, component);
    }
}
