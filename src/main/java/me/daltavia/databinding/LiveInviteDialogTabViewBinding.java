/*
 * Declares typed handles for the indicator view and the name text of the
 * live_invite_dialog_tab_view resource, along with static factories to create or attach them. The
 * inflate overloads without a component use DataBindingUtil's default component and delegate to
 * the overloads that take one. Those overloads pass the layout id to
 * ViewDataBinding.inflateInternal. Both fields are final and set once in the constructor.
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

public abstract class LiveInviteDialogTabViewBinding extends ViewDataBinding {
  @NonNull
  public final View tabIndicatorView;

  @NonNull
  public final TextView tabNameText;

  /**
   * Called by a subclass with both views already found; the tab view implementation passes zero
   * local fields.
   */
  protected LiveInviteDialogTabViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View tabIndicatorView, TextView tabNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabIndicatorView = tabIndicatorView;
    this.tabNameText = tabNameText;
  }

  @NonNull
  public static LiveInviteDialogTabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveInviteDialogTabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false gives layout params but does not get the view as a
    // child.
    return ViewDataBinding.<LiveInviteDialogTabViewBinding>inflateInternal(inflater, R.layout.live_invite_dialog_tab_view, root, attachToRoot, component);
  }

  @NonNull
  public static LiveInviteDialogTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveInviteDialogTabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is supplied, so the caller must add the returned root to a view tree.
    return ViewDataBinding.<LiveInviteDialogTabViewBinding>inflateInternal(inflater, R.layout.live_invite_dialog_tab_view, null, false, component);
  }

  public static LiveInviteDialogTabViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveInviteDialogTabViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this layout resource.
    return (LiveInviteDialogTabViewBinding)bind(component, view, R.layout.live_invite_dialog_tab_view);
  }
}
