/*
 * Binding base for the live_mask_dialog_edit_notice_cp layout; it declares no view fields, so
 * callers reach the layout only through the root that ViewDataBinding holds. Its inflate and bind
 * overloads resolve to inflateInternal or bind with that layout id. The shorter forms fill in the
 * default component and then defer to the longer ones.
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

public abstract class LiveMaskDialogEditNoticeCpBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the layout has no views with ids to expose.
   */
  protected LiveMaskDialogEditNoticeCpBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LiveMaskDialogEditNoticeCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component, then defers to the overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogEditNoticeCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveMaskDialogEditNoticeCpBinding>inflateInternal(inflater, R.layout.live_mask_dialog_edit_notice_cp, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskDialogEditNoticeCpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogEditNoticeCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root that the caller must attach.
    return ViewDataBinding.<LiveMaskDialogEditNoticeCpBinding>inflateInternal(inflater, R.layout.live_mask_dialog_edit_notice_cp, null, false, component);
  }

  public static LiveMaskDialogEditNoticeCpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskDialogEditNoticeCpBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding only if the view is the root of this layout; the layout id picks the
    // concrete type that is cast here.
    return (LiveMaskDialogEditNoticeCpBinding)bind(component, view, R.layout.live_mask_dialog_edit_notice_cp);
  }
}
