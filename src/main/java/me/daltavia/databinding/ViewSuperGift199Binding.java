/*
 * Exposes the two cup images, the cup and hearts containers and the root layout of
 * view_super_gift199 as final fields. Instances are built either by inflating that layout or by
 * binding a view that already holds it. The convenience overloads add the default binding
 * component, and the component-taking overloads pass R.layout.view_super_gift199 to the base
 * class, which does the inflating and the view lookup.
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

public abstract class ViewSuperGift199Binding extends ViewDataBinding {
  @NonNull
  public final ImageView cupImage;

  @NonNull
  public final ImageView cupImage2;

  @NonNull
  public final RelativeLayout layoutCup;

  @NonNull
  public final RelativeLayout heartsLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * The base constructor runs first, then each view reference is stored; a subclass must pass
   * views found in this layout, in this parameter order.
   */
  protected ViewSuperGift199Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cupImage,
      ImageView cupImage2,
      RelativeLayout layoutCup,
      RelativeLayout heartsLayout,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cupImage = cupImage;
    this.cupImage2 = cupImage2;
    this.layoutCup = layoutCup;
    this.heartsLayout = heartsLayout;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ViewSuperGift199Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument form with the default component; attachToRoot only matters when
    // root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift199Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSuperGift199Binding>inflateInternal(inflater, R.layout.view_super_gift199, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSuperGift199Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift199Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent the inflated root has no parent layout parameters until it is added to some
    // container.
    return ViewDataBinding.<ViewSuperGift199Binding>inflateInternal(inflater, R.layout.view_super_gift199, null, false, component);
  }

  public static ViewSuperGift199Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSuperGift199Binding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view instead of inflating; the result is cast because the base method
    // returns the general binding type.
    return (ViewSuperGift199Binding)bind(component, view, R.layout.view_super_gift199);
  }
}
