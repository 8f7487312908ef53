/*
 * Gives typed access to R.layout.relation_free_bind_dialog through ViewDataBinding. Each factory
 * method without a component fills in DataBindingUtil's default component and forwards to a
 * deprecated overload. That overload calls inflateInternal or bind with this one layout id, and
 * the result is typed or cast to this class.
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

public abstract class RelationFreeBindDialogBinding extends ViewDataBinding {
  /**
   * Protected, so only subclasses build it; the local field count goes straight to
   * ViewDataBinding.
   */
  protected RelationFreeBindDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static RelationFreeBindDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelationFreeBindDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RelationFreeBindDialogBinding>inflateInternal(inflater, R.layout.relation_free_bind_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RelationFreeBindDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelationFreeBindDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root comes back detached, and
    // LayoutInflater does not apply the layout params written on its root element.
    return ViewDataBinding.<RelationFreeBindDialogBinding>inflateInternal(inflater, R.layout.relation_free_bind_dialog, null, false, component);
  }

  public static RelationFreeBindDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RelationFreeBindDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (RelationFreeBindDialogBinding)bind(component, view, R.layout.relation_free_bind_dialog);
  }
}
