package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DaltaviaItemLiveDynamicBinding extends ViewDataBinding {
  protected DaltaviaItemLiveDynamicBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DaltaviaItemLiveDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemLiveDynamicBinding>inflateInternal(inflater, R.layout.daltavia_item_live_dynamic, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemLiveDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemLiveDynamicBinding>inflateInternal(inflater, R.layout.daltavia_item_live_dynamic, null, false, component);
  }

  public static DaltaviaItemLiveDynamicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemLiveDynamicBinding bind(@NonNull View view, @Nullable Object component) {
    return (DaltaviaItemLiveDynamicBinding)bind(component, view, R.layout.daltavia_item_live_dynamic);
  }
}
