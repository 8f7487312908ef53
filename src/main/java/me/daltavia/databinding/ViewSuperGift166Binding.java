/*
 * Holds typed references to the cake image, star image and root layout of view_super_gift166, and
 * provides static factories that inflate that layout or attach to a view already inflated from it.
 * Each overload without a component argument fetches the default binding component and delegates,
 * so every path ends in the base class with R.layout.view_super_gift166.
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

public abstract class ViewSuperGift166Binding extends ViewDataBinding {
  @NonNull
  public final ImageView cakeImage;

  @NonNull
  public final ImageView starImage;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Called only from a concrete subclass once it has located every view; _localFieldCount tells
   * the base class how many observable fields to track.
   */
  protected ViewSuperGift166Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cakeImage,
      ImageView starImage,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cakeImage = cakeImage;
    this.starImage = starImage;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ViewSuperGift166Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a non-null root and attachToRoot true the new view is added to root; with false, root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift166Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSuperGift166Binding>inflateInternal(inflater, R.layout.view_super_gift166, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSuperGift166Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift166Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the inflated root gets no parent layout parameters and is attached
    // nowhere.
    return ViewDataBinding.<ViewSuperGift166Binding>inflateInternal(inflater, R.layout.view_super_gift166, null, false, component);
  }

  public static ViewSuperGift166Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSuperGift166Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this same layout.
    return (ViewSuperGift166Binding)bind(component, view, R.layout.view_super_gift166);
  }
}
