/*
 * Exposes the two ImageViews of view_white_cloud_gift8888 as final fields. The inflate overloads
 * create the tree and the bind overloads wrap an existing one, and both paths return the subclass
 * instance that assigned the fields.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class ViewWhiteCloudGift8888Binding extends ViewDataBinding {
  @NonNull
  public final ImageView cloudImage1;

  @NonNull
  public final ImageView cloudImage2;

  /**
   * The subclass passes the two image views in field order, cloudImage1 then cloudImage2.
   */
  protected ViewWhiteCloudGift8888Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cloudImage1,
      ImageView cloudImage2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cloudImage1 = cloudImage1;
    this.cloudImage2 = cloudImage2;
  }

  @NonNull
  public static ViewWhiteCloudGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewWhiteCloudGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and casts the resulting binding to this
    // type; root and attachToRoot act as they do in LayoutInflater.inflate.
    return ViewDataBinding.<ViewWhiteCloudGift8888Binding>inflateInternal(inflater, R.layout.view_white_cloud_gift8888, root, attachToRoot, component);
  }

  @NonNull
  public static ViewWhiteCloudGift8888Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewWhiteCloudGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // root is null here, so the tree is not attached and has no parent.
    return ViewDataBinding.<ViewWhiteCloudGift8888Binding>inflateInternal(inflater, R.layout.view_white_cloud_gift8888, null, false, component);
  }

  public static ViewWhiteCloudGift8888Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewWhiteCloudGift8888Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for the view.
    return (ViewWhiteCloudGift8888Binding)bind(component, view, R.layout.view_white_cloud_gift8888);
  }
}
