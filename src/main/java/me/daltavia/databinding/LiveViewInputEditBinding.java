/*
 * Public handle for the live-room input bar. It exposes the edit text, emoji button, emoji chooser
 * layout, emoji hint view, send button and root as final fields, and offers static inflate
 * methods. The three-argument inflate supplies the default binding component and delegates to the
 * four-argument form. That form hands the layout resource to ViewDataBinding.inflateInternal and
 * returns the binding created for the inflated view.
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

import com.daltavia.core.uikit.emoji.view.UiKitEmojiHintView;
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText;

public abstract class LiveViewInputEditBinding extends ViewDataBinding {
  @NonNull
  public final UiKitEmojiconEditText editText;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final LinearLayout emojiChooseLayout;

  @NonNull
  public final UiKitEmojiHintView emojiHintView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * The edit-layout view is accepted so the parameters match the slot order, but it is not
   * assigned to a field. The other six views are each stored in their field.
   */
  public LiveViewInputEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, UiKitEmojiconEditText editText, LinearLayout editLayout,
      ImageView emojiButton, LinearLayout emojiChooseLayout, UiKitEmojiHintView emojiHintView,
      Button sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.editText = editText;
    this.emojiButton = emojiButton;
    this.emojiChooseLayout = emojiChooseLayout;
    this.emojiHintView = emojiHintView;
    this.sendButton = sendButton;
  }

  @NonNull
  public static LiveViewInputEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set, which the nullable component
    // parameter allows.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveViewInputEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only when attachToRoot is true, and returns its
    // binding cast to this type.
    return ViewDataBinding.inflateInternal(inflater, cn.iyidui.R.layout.live_view_input_edit, root, attachToRoot, component);
  }
}
