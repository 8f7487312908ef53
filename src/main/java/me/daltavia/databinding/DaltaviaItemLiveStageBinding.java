/*
 * Gives typed access to a layout that has no named child views and no variables. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout's id, and each bind overload
 * ends in the base class bind; both cast the result to this type. The overloads without a
 * component argument pass DataBindingUtil's default component, and the overloads that take one are
 * marked deprecated.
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

public abstract class DaltaviaItemLiveStageBinding extends ViewDataBinding {
  protected DaltaviaItemLiveStageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DaltaviaItemLiveStageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveStageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Even when attachToRoot is false, root supplies the layout params for the inflated view, so
    // passing the intended parent keeps its sizing.
    return ViewDataBinding.<DaltaviaItemLiveStageBinding>inflateInternal(inflater, R.layout.daltavia_item_live_stage, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemLiveStageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveStageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemLiveStageBinding>inflateInternal(inflater, R.layout.daltavia_item_live_stage, null, false, component);
  }

  public static DaltaviaItemLiveStageBinding bind(@NonNull View view) {
    // bind wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemLiveStageBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the general binding type, so the cast narrows it for callers.
    return (DaltaviaItemLiveStageBinding)bind(component, view, R.layout.daltavia_item_live_stage);
  }
}
