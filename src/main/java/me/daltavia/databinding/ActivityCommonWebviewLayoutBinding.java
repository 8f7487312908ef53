/*
 * Binds the activity_common_webview_layout layout without exposing any child view, so the only
 * reachable view is the binding's root. Static factories either inflate the layout or bind to a
 * view already inflated from it; the overloads without a component fill in DataBindingUtil's
 * default one and forward to the component-taking forms, which pass the layout id to
 * ViewDataBinding to create the concrete binding.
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

public abstract class ActivityCommonWebviewLayoutBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the class declares no view fields.
   */
  protected ActivityCommonWebviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityCommonWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument inflate using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommonWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommonWebviewLayoutBinding>inflateInternal(inflater, R.layout.activity_common_webview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommonWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommonWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflating with a null parent and attachToRoot false gives a detached root the caller must
    // add to a hierarchy.
    return ViewDataBinding.<ActivityCommonWebviewLayoutBinding>inflateInternal(inflater, R.layout.activity_common_webview_layout, null, false, component);
  }

  public static ActivityCommonWebviewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommonWebviewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding class, and the result is narrowed to this type.
    return (ActivityCommonWebviewLayoutBinding)bind(component, view, R.layout.activity_common_webview_layout);
  }
}
