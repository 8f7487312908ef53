/*
 * Gives typed access to the button, content and title text views of the
 * msg_item_friendship_unlock_card layout. Instances come from inflate, which creates the layout,
 * or from bind, which wraps a view tree already inflated from it. The overloads without a
 * component supply DataBindingUtil's default component and forward to the deprecated ones, which
 * pass this layout's id to ViewDataBinding's helpers.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class MsgItemFriendshipUnlockCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * The three TextView parameters share one type, so their order is the only thing that links each
   * view to its field: button, then content, then title.
   */
  protected MsgItemFriendshipUnlockCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvButton, TextView tvContent, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvButton = tvButton;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static MsgItemFriendshipUnlockCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the new tree is added to root at once; either way a non-null
    // root supplies the layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MsgItemFriendshipUnlockCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The static type argument only fixes the return type. If the layout id were bound to another
    // class, the mismatch would surface as a cast failure at the call site.
    return ViewDataBinding.<MsgItemFriendshipUnlockCardBinding>inflateInternal(inflater, R.layout.msg_item_friendship_unlock_card, root, attachToRoot, component);
  }

  @NonNull
  public static MsgItemFriendshipUnlockCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MsgItemFriendshipUnlockCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The tree is neither given a parent nor attached, so the caller must add getRoot() to the
    // view hierarchy.
    return ViewDataBinding.<MsgItemFriendshipUnlockCardBinding>inflateInternal(inflater, R.layout.msg_item_friendship_unlock_card, null, false, component);
  }

  public static MsgItemFriendshipUnlockCardBinding bind(@NonNull View view) {
    // A view bound before gets its existing binding back instead of a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MsgItemFriendshipUnlockCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses this layout's id to choose the binding class; the cast fails if the view's existing
    // binding belongs to another layout.
    return (MsgItemFriendshipUnlockCardBinding)bind(component, view, R.layout.msg_item_friendship_unlock_card);
  }
}
