package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class LiveMaskViewBottomButtonsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout liveMaskBottomApplyLl;

  protected LiveMaskViewBottomButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout liveMaskBottomApplyLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveMaskBottomApplyLl = liveMaskBottomApplyLl;
  }

  @NonNull
  public static LiveMaskViewBottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskViewBottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveMaskViewBottomButtonsBinding>inflateInternal(inflater, R.layout.live_mask_view_bottom_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskViewBottomButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskViewBottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LiveMaskViewBottomButtonsBinding>inflateInternal(inflater, R.layout.live_mask_view_bottom_buttons, null, false, component);
  }

  public static LiveMaskViewBottomButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskViewBottomButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    return (LiveMaskViewBottomButtonsBinding)bind(component, view, R.layout.live_mask_view_bottom_buttons);
  }
}
