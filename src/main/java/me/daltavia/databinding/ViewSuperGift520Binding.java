/*
 * Holds final references to the big heart image, gift image, PeriscopeLayout and root layout of
 * view_super_gift520. Static factories either inflate that layout or bind a view that was already
 * inflated from it. Overloads without a component argument fetch the default component and
 * delegate, so every path reaches the base class with R.layout.view_super_gift520.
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

import com.daltavia.view.periscope.PeriscopeLayout;

import cn.iyidui.R;

public abstract class ViewSuperGift520Binding extends ViewDataBinding {
  @NonNull
  public final ImageView bigHeartImage;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final PeriscopeLayout periscopeLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * A subclass calls this after locating the views; each argument is stored by position, so the
   * order must match the declared parameters.
   */
  protected ViewSuperGift520Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bigHeartImage,
      ImageView giftImage,
      PeriscopeLayout periscopeLayout,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bigHeartImage = bigHeartImage;
    this.giftImage = giftImage;
    this.periscopeLayout = periscopeLayout;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ViewSuperGift520Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null; attachToRoot only has an effect when a parent is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift520Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSuperGift520Binding>inflateInternal(inflater, R.layout.view_super_gift520, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSuperGift520Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift520Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach: the caller gets a detached view with no parent layout parameters
    // applied.
    return ViewDataBinding.<ViewSuperGift520Binding>inflateInternal(inflater, R.layout.view_super_gift520, null, false, component);
  }

  public static ViewSuperGift520Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSuperGift520Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing hierarchy without inflating; the base result is cast to this type.
    return (ViewSuperGift520Binding)bind(component, view, R.layout.view_super_gift520);
  }
}
