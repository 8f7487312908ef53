/*
 * Exposes two views of the view_suger_gift_against layout: the againstGift image and the
 * rootLayout RelativeLayout. A binding is made by inflating that layout or by binding an existing
 * view of it. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. Those call
 * ViewDataBinding with R.layout.view_suger_gift_against.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class ViewSugerGiftAgainstBinding extends ViewDataBinding {
  @NonNull
  public final ImageView againstGift;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Parameter order decides which view lands in which field. A subclass must pass the image first
   * and the RelativeLayout second.
   */
  protected ViewSugerGiftAgainstBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView againstGift,
      RelativeLayout rootLayout) {
    // The parent is set up before the two final fields are assigned once.
    super(_bindingComponent, _root, _localFieldCount);
    this.againstGift = againstGift;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ViewSugerGiftAgainstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root. False uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSugerGiftAgainstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns the inflated binding typed to this class.
    return ViewDataBinding.<ViewSugerGiftAgainstBinding>inflateInternal(inflater, R.layout.view_suger_gift_against, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSugerGiftAgainstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSugerGiftAgainstBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and false, the inflated view comes back unattached.
    return ViewDataBinding.<ViewSugerGiftAgainstBinding>inflateInternal(inflater, R.layout.view_suger_gift_against, null, false, component);
  }

  public static ViewSugerGiftAgainstBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSugerGiftAgainstBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from view_suger_gift_against.
    return (ViewSugerGiftAgainstBinding)bind(component, view, R.layout.view_suger_gift_against);
  }
}
