/*
 * Gives the layout_luckbox_value_view layout a binding type with no view fields, only the base
 * class state and the static inflate and bind entry points. Every overload reaches the library's
 * inflateInternal or bind with that layout id. DataBindingUtil's default component is used when
 * none is passed.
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

public abstract class LayoutLuckboxValueViewBinding extends ViewDataBinding {
  /**
   * Takes no views, so a binding of this type exposes none beyond its root.
   */
  protected LayoutLuckboxValueViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutLuckboxValueViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckboxValueViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root may be null. With attachToRoot false, it only lends layout parameters.
    return ViewDataBinding.<LayoutLuckboxValueViewBinding>inflateInternal(inflater, R.layout.layout_luckbox_value_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLuckboxValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckboxValueViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Builds the view with no parent and does not attach it.
    return ViewDataBinding.<LayoutLuckboxValueViewBinding>inflateInternal(inflater, R.layout.layout_luckbox_value_view, null, false, component);
  }

  public static LayoutLuckboxValueViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLuckboxValueViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this layout.
    return (LayoutLuckboxValueViewBinding)bind(component, view, R.layout.layout_luckbox_value_view);
  }
}
