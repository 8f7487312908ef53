/*
 * Abstract binding for R.layout.live_mask_dialog_moment_list_cp that declares no view fields of
 * its own. Its static inflate overloads build the layout, and its bind overloads attach to an
 * existing view. Each path ends in ViewDataBinding.inflateInternal or bind with that layout id,
 * and the overloads without a component pass DataBindingUtil.getDefaultComponent().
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

public abstract class LiveMaskDialogMomentListCpBinding extends ViewDataBinding {
  /**
   * The local field count is the number of observables the subclass tracks, handed unchanged to
   * ViewDataBinding.
   */
  protected LiveMaskDialogMomentListCpBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LiveMaskDialogMomentListCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is null unless one was set with DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMomentListCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With root null, the XML root's layout attributes are not applied. With attachToRoot true,
    // the new view is added to root.
    return ViewDataBinding.<LiveMaskDialogMomentListCpBinding>inflateInternal(inflater, R.layout.live_mask_dialog_moment_list_cp, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskDialogMomentListCpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMomentListCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the caller must attach the returned root view itself.
    return ViewDataBinding.<LiveMaskDialogMomentListCpBinding>inflateInternal(inflater, R.layout.live_mask_dialog_moment_list_cp, null, false, component);
  }

  public static LiveMaskDialogMomentListCpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskDialogMomentListCpBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets DataBindingUtil pick the binding for view, and the cast assumes view's
    // tree came from this layout.
    return (LiveMaskDialogMomentListCpBinding)bind(component, view, R.layout.live_mask_dialog_moment_list_cp);
  }
}
