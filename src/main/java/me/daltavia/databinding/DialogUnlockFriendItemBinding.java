/*
 * Binding for the dialog_unlock_friend_item layout that exposes no view fields, only the root the
 * superclass keeps. It provides static factories that inflate the layout or wrap an existing view.
 * Each factory without a component forwards DataBindingUtil's default component to a deprecated
 * overload, which calls ViewDataBinding.inflateInternal or bind with this layout id.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DialogUnlockFriendItemBinding extends ViewDataBinding {
  /**
   * Receives no view references, so callers reach the layout's contents through the root view
   * alone.
   */
  protected DialogUnlockFriendItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogUnlockFriendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root may be null and only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUnlockFriendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogUnlockFriendItemBinding>inflateInternal(inflater, R.layout.dialog_unlock_friend_item, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUnlockFriendItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUnlockFriendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogUnlockFriendItemBinding>inflateInternal(inflater, R.layout.dialog_unlock_friend_item, null, false, component);
  }

  public static DialogUnlockFriendItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUnlockFriendItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_unlock_friend_item.
    return (DialogUnlockFriendItemBinding)bind(component, view, R.layout.dialog_unlock_friend_item);
  }
}
