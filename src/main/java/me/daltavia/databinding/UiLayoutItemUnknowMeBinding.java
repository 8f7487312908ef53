/*
 * Declares the unknow-me item binding with no view fields of its own; the concrete subclass holds
 * the root and the nested head-me binding. Both inflate overloads reach
 * ViewDataBinding.inflateInternal with R.layout.ui_layout_item_unknow_me.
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

public abstract class UiLayoutItemUnknowMeBinding extends ViewDataBinding {
  /**
   * Invoked by the subclass with the view from slot 2 of its mapped array.
   */
  public UiLayoutItemUnknowMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static UiLayoutItemUnknowMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemUnknowMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_unknow_me, root, attachToRoot, component);
  }
}
