/*
 * Typed entry points for R.layout.relation_invite_item_dialog. The inflate and bind methods funnel
 * into ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. The versions
 * that take no component pass DataBindingUtil.getDefaultComponent() to a deprecated overload. No
 * child views are exposed as fields, so callers reach the layout only through getRoot().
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

/**
 * Abstract: instances come from the static methods, not from direct construction.
 */
public abstract class RelationInviteItemDialogBinding extends ViewDataBinding {
  protected RelationInviteItemDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static RelationInviteItemDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelationInviteItemDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RelationInviteItemDialogBinding>inflateInternal(inflater, R.layout.relation_invite_item_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RelationInviteItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelationInviteItemDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RelationInviteItemDialogBinding>inflateInternal(inflater, R.layout.relation_invite_item_dialog, null, false, component);
  }

  public static RelationInviteItemDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RelationInviteItemDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (RelationInviteItemDialogBinding)bind(component, view, R.layout.relation_invite_item_dialog);
  }
}
