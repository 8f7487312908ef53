/*
 * Binds the view_rose_effect layout, which exposes no view fields. Only the root and
 * ViewDataBinding's own state are held. Each overload without a component argument adds
 * DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload. The deprecated
 * overload calls inflateInternal or bind with R.layout.view_rose_effect.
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

public abstract class ViewRoseEffectBinding extends ViewDataBinding {
  /**
   * With no views to store, the constructor only passes its arguments to ViewDataBinding.
   */
  protected ViewRoseEffectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewRoseEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root. False uses root just for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewRoseEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns the inflated binding typed to this class.
    return ViewDataBinding.<ViewRoseEffectBinding>inflateInternal(inflater, R.layout.view_rose_effect, root, attachToRoot, component);
  }

  @NonNull
  public static ViewRoseEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewRoseEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and false, the inflated view is returned detached.
    return ViewDataBinding.<ViewRoseEffectBinding>inflateInternal(inflater, R.layout.view_rose_effect, null, false, component);
  }

  public static ViewRoseEffectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewRoseEffectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from view_rose_effect.
    return (ViewRoseEffectBinding)bind(component, view, R.layout.view_rose_effect);
  }
}
