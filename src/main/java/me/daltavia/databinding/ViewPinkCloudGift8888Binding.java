/*
 * Exposes the four RelativeLayouts of the view_pink_cloud_gift8888 layout as cloudImage1 to
 * cloudImage4. A binding is made by inflating that layout or by binding a view already inflated
 * from it. The overloads without a component argument add DataBindingUtil.getDefaultComponent()
 * and forward to the deprecated overloads that take one. Those overloads hand off to
 * ViewDataBinding.
 */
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
  public final RelativeLayout cloudImage1;

  @NonNull
  public final RelativeLayout cloudImage2;

  @NonNull
  public final RelativeLayout cloudImage3;

  @NonNull
  public final RelativeLayout cloudImage4;

  /**
   * All four parameters share one type, so a subclass that passes them out of order compiles but
   * wires cloudImage fields to the wrong views.
   */
  protected ViewPinkCloudGift8888Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout cloudImage1,
      RelativeLayout cloudImage2,
      RelativeLayout cloudImage3,
      RelativeLayout cloudImage4) {
    // The parent constructor runs first, then each reference is stored once in a final field.
    super(_bindingComponent, _root, _localFieldCount);
    this.cloudImage1 = cloudImage1;
    this.cloudImage2 = cloudImage2;
    this.cloudImage3 = cloudImage3;
    this.cloudImage4 = cloudImage4;
  }

  @NonNull
  public static ViewPinkCloudGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root. False uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPinkCloudGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.view_pink_cloud_gift8888 and returns the binding typed as
    // this class.
    return ViewDataBinding.<ViewPinkCloudGift8888Binding>inflateInternal(inflater, R.layout.view_pink_cloud_gift8888, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPinkCloudGift8888Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPinkCloudGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and false, the view comes back detached.
    return ViewDataBinding.<ViewPinkCloudGift8888Binding>inflateInternal(inflater, R.layout.view_pink_cloud_gift8888, null, false, component);
  }

  public static ViewPinkCloudGift8888Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPinkCloudGift8888Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view belonging to view_pink_cloud_gift8888.
    return (ViewPinkCloudGift8888Binding)bind(component, view, R.layout.view_pink_cloud_gift8888);
  }
}
