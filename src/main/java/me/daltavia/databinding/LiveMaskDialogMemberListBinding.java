/*
 * Exposes three views of the live_mask_dialog_member_list layout (a custom RefreshLayout, a count
 * TextView and a RecyclerView) as final fields, and provides the static inflate and bind factories
 * for that layout. The inflate overloads end in ViewDataBinding.inflateInternal and the bind
 * overloads end in ViewDataBinding.bind, both with R.layout.live_mask_dialog_member_list. A
 * concrete subclass supplies the views after looking them up by id.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

public abstract class LiveMaskDialogMemberListBinding extends ViewDataBinding {
  @NonNull
  public final com.daltavia.view.common.RefreshLayout applyingRefreshLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RecyclerView liveMaskListApplyingRv;

  /**
   * Arguments arrive in slot order 1 to 3 from the subclass; because the three types differ, a
   * wrong order would show up as a compile or cast error rather than a silent mix-up.
   */
  protected LiveMaskDialogMemberListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.daltavia.view.common.RefreshLayout applyingRefreshLayout,
      TextView countText,
      RecyclerView liveMaskListApplyingRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyingRefreshLayout = applyingRefreshLayout;
    this.countText = countText;
    this.liveMaskListApplyingRv = liveMaskListApplyingRv;
  }

  @NonNull
  public static LiveMaskDialogMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated root is added to root; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<LiveMaskDialogMemberListBinding>inflateInternal(inflater, R.layout.live_mask_dialog_member_list, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskDialogMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root is detached and gets no parent layout params.
    return ViewDataBinding.<LiveMaskDialogMemberListBinding>inflateInternal(inflater, R.layout.live_mask_dialog_member_list, null, false, component);
  }

  public static LiveMaskDialogMemberListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskDialogMemberListBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view that is the root of a live_mask_dialog_member_list inflation.
    return (LiveMaskDialogMemberListBinding)bind(component, view, R.layout.live_mask_dialog_member_list);
  }
}
