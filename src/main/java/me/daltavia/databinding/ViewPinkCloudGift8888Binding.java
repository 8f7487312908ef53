package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class ViewPinkCloudGift8888Binding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout pinkCloud1;

  @NonNull
  public final RelativeLayout pinkCloud2;

  @NonNull
  public final RelativeLayout pinkCloud3;

  @NonNull
  public final RelativeLayout pinkCloud4;

  protected ViewPinkCloudGift8888Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout pinkCloud1,
      RelativeLayout pinkCloud2,
      RelativeLayout pinkCloud3,
      RelativeLayout pinkCloud4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pinkCloud1 = pinkCloud1;
    this.pinkCloud2 = pinkCloud2;
    this.pinkCloud3 = pinkCloud3;
    this.pinkCloud4 = pinkCloud4;
  }

  @NonNull
  public static ViewPinkCloudGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPinkCloudGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPinkCloudGift8888Binding>inflateInternal(inflater, R.layout.view_pink_cloud_gift8888, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPinkCloudGift8888Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPinkCloudGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewPinkCloudGift8888Binding>inflateInternal(inflater, R.layout.view_pink_cloud_gift8888, null, false, component);
  }

  public static ViewPinkCloudGift8888Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPinkCloudGift8888Binding bind(@NonNull View view, @Nullable Object component) {
    return (ViewPinkCloudGift8888Binding)bind(component, view, R.layout.view_pink_cloud_gift8888);
  }
}
