/*
 * Binding for the base live-room layout, which exposes no child views and no variables. The
 * overloads without a component use the default DataBindingComponent and forward to deprecated
 * overloads that take one explicitly. Those overloads inflate or bind
 * R.layout.activity_base_live_room through ViewDataBinding, and bind casts the library's result to
 * this type.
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

public abstract class ActivityBaseLiveRoomBinding extends ViewDataBinding {
  protected ActivityBaseLiveRoomBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityBaseLiveRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Keeps the caller's attachToRoot: true adds the inflated view to root, while false uses root
    // only for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBaseLiveRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBaseLiveRoomBinding>inflateInternal(inflater, R.layout.activity_base_live_room, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBaseLiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBaseLiveRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the view is inflated detached, so the layout params its XML declares for a
    // parent are not applied.
    return ViewDataBinding.<ActivityBaseLiveRoomBinding>inflateInternal(inflater, R.layout.activity_base_live_room, null, false, component);
  }

  public static ActivityBaseLiveRoomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaseLiveRoomBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBaseLiveRoomBinding)bind(component, view, R.layout.activity_base_live_room);
  }
}
