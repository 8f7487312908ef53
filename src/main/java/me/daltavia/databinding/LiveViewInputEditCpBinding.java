/*
 * Declares the typed view fields of the live input edit layout and inflates that layout. The
 * three-argument inflate forwards to the four-argument form with the default component. That form
 * passes the layout id live_view_input_edit_cp to ViewDataBinding.inflateInternal and casts the
 * result to this type.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiHintView;
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText;

public abstract class LiveViewInputEditCpBinding extends ViewDataBinding {

    @NonNull
    public final UiKitEmojiconEditText editText;
    @NonNull
    public final ImageView emojiButton;
    @NonNull
    public final LinearLayout emojiChooseLayout;
    @NonNull
    public final UiKitEmojiHintView emojiHintView;
    @NonNull
    public final ImageView imageButton;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final Button sendButton;

    /**
     * Parameters arrive in the order the implementation passes them, with rootLayout first; each
     * view kept here goes into the final field of the same name, so the views cannot be swapped
     * after construction.
     */
    public LiveViewInputEditCpBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         LinearLayout rootLayout, UiKitEmojiconEditText editText, LinearLayout liveInputEditLl,
                                         ImageView emojiButton, LinearLayout emojiChooseLayout, UiKitEmojiHintView emojiHintView,
                                         ImageView imageButton, Button sendButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.editText = editText;
        this.emojiButton = emojiButton;
        this.emojiChooseLayout = emojiChooseLayout;
        this.emojiHintView = emojiHintView;
        this.imageButton = imageButton;
        this.sendButton = sendButton;
    }

    /**
     * Uses the default component from DataBindingUtil.getDefaultComponent() and forwards to the four-argument form.
     */
    @NonNull
    public static LiveViewInputEditCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LiveViewInputEditCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated view is added to root; with a null root, the
        // layout is inflated without a parent. A result of any other binding type makes this cast
        // throw ClassCastException.
        return (LiveViewInputEditCpBinding) ViewDataBinding.inflateInternal(inflater, R.layout.live_view_input_edit_cp, root, attachToRoot, component);
    }
}
