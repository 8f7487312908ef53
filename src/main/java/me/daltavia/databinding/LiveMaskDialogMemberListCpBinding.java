/*
 * Binding base for the live_mask_dialog_member_list_cp layout with no view fields; the layout is
 * reachable only through the root held by ViewDataBinding. Its inflate and bind overloads resolve
 * to inflateInternal or bind with that layout id. The shorter forms fill in the default component
 * and defer to the longer ones.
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

public abstract class LiveMaskDialogMemberListCpBinding extends ViewDataBinding {
  /**
   * Takes no view arguments, since the layout exposes no views by id.
   */
  protected LiveMaskDialogMemberListCpBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LiveMaskDialogMemberListCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component and delegates to the overload that accepts one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMemberListCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveMaskDialogMemberListCpBinding>inflateInternal(inflater, R.layout.live_mask_dialog_member_list_cp, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskDialogMemberListCpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMemberListCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root for the caller to attach.
    return ViewDataBinding.<LiveMaskDialogMemberListCpBinding>inflateInternal(inflater, R.layout.live_mask_dialog_member_list_cp, null, false, component);
  }

  public static LiveMaskDialogMemberListCpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskDialogMemberListCpBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id determines the concrete binding type, so the cast succeeds only for roots of
    // this layout.
    return (LiveMaskDialogMemberListCpBinding)bind(component, view, R.layout.live_mask_dialog_member_list_cp);
  }
}
