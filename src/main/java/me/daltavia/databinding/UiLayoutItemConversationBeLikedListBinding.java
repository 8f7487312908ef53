/*
 * Gives typed access to a list item layout inflated through Android data binding. The static
 * inflate methods pass the layout resource to ViewDataBinding.inflateInternal, which builds the
 * concrete subclass. That subclass's constructor hands its views back to this type, which keeps
 * the top ConstraintLayout in the root field. The three-argument inflate uses the default binding
 * component, and the four-argument form takes one from the caller.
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

public abstract class UiLayoutItemConversationBeLikedListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * _root and _localFieldCount go straight to ViewDataBinding. root is the item's top
   * ConstraintLayout, which callers read through the field.
   */
  public UiLayoutItemConversationBeLikedListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier groupEnd, ConstraintLayout root, ImageView ivHead,
      ConstraintLayout layoutHead, LinearLayout layoutInformation, TextView tvDate, TextView tvName,
      UiKitEmojiconTextView tvPreview, TextView tvUnread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  @NonNull
  public static UiLayoutItemConversationBeLikedListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. When root is null, LayoutInflater attaches
    // nothing, whatever attachToRoot says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemConversationBeLikedListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the resource and returns the binding that the data binding mapper
    // creates for it. The cast relies on that being this type's subclass.
    return ((UiLayoutItemConversationBeLikedListBinding)inflateInternal(inflater, R.layout.ui_layout_item_conversation_be_liked_list, root, attachToRoot, component));
  }
}
