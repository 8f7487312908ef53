/*
 * Declares the avatar, fromNickName, toAvatar and toNickName view handles for the top guard float
 * layout, plus static inflate and bind methods. Overloads without a component use
 * DataBindingUtil's default one and forward to deprecated variants that pass
 * daltavia_item_top_guard_float to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DaltaviaItemTopGuardFloatBinding extends ViewDataBinding {
  /**
   * The custom type is written fully qualified, so its package needs no import.
   */
  @NonNull
  public final com.daltavia.view.common.CustomAvatarWithRole avatar;

  @NonNull
  public final TextView fromNickName;

  @NonNull
  public final ImageView toAvatar;

  @NonNull
  public final TextView toNickName;

  /**
   * The subclass passes views in this parameter order, matching its slot numbers 1 to 4.
   */
  protected DaltaviaItemTopGuardFloatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.daltavia.view.common.CustomAvatarWithRole avatar,
      TextView fromNickName,
      ImageView toAvatar,
      TextView toNickName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.fromNickName = fromNickName;
    this.toAvatar = toAvatar;
    this.toNickName = toNickName;
  }

  @NonNull
  public static DaltaviaItemTopGuardFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTopGuardFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view joins root; with false, a non-null root only
    // supplies layout parameters.
    return ViewDataBinding.<DaltaviaItemTopGuardFloatBinding>inflateInternal(inflater, R.layout.daltavia_item_top_guard_float, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemTopGuardFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTopGuardFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so the returned view is detached.
    return ViewDataBinding.<DaltaviaItemTopGuardFloatBinding>inflateInternal(inflater, R.layout.daltavia_item_top_guard_float, null, false, component);
  }

  public static DaltaviaItemTopGuardFloatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemTopGuardFloatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from daltavia_item_top_guard_float.
    return (DaltaviaItemTopGuardFloatBinding)bind(component, view, R.layout.daltavia_item_top_guard_float);
  }
}
