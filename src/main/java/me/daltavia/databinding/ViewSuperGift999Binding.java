/*
 * Gives typed, non-null handles to the five views of the view_super_gift999 layout. Callers get an
 * instance in one of two ways: they inflate the layout with an inflate overload, or they wrap a
 * view that is already inflated with bind. Both paths end in ViewDataBinding helpers keyed on
 * R.layout.view_super_gift999. The overloads without a component argument pass DataBindingUtil's
 * default component, so both families behave the same apart from that choice.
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

import com.daltavia.ui.gift.widget.StarEffectView;
import com.daltavia.view.periscope.PeriscopeLayout;

import cn.iyidui.R;

public abstract class ViewSuperGift999Binding extends ViewDataBinding {
  @NonNull
  public final StarEffectView effectView;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final RelativeLayout heartsLayout;

  @NonNull
  public final PeriscopeLayout periscopeLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Subclasses pass in views already found in the inflated tree. The fields are final, so these
   * references are set once here and are the same for the life of the binding.
   */
  protected ViewSuperGift999Binding(Object _bindingComponent, View _root, int _localFieldCount,
      StarEffectView effectView,
      ImageView giftImage,
      RelativeLayout heartsLayout,
      PeriscopeLayout periscopeLayout,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.effectView = effectView;
    this.giftImage = giftImage;
    this.heartsLayout = heartsLayout;
    this.periscopeLayout = periscopeLayout;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ViewSuperGift999Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same result as calling the four-argument overload with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift999Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the layout is inflated against root for its layout parameters
    // but is not added to it; the caller must add the returned root view itself.
    return ViewDataBinding.<ViewSuperGift999Binding>inflateInternal(inflater, R.layout.view_super_gift999, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSuperGift999Binding inflate(@NonNull LayoutInflater inflater) {
    // Same result as the component overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift999Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent and false means the returned root has no parent layout parameters
    // until the caller adds it to a container.
    return ViewDataBinding.<ViewSuperGift999Binding>inflateInternal(inflater, R.layout.view_super_gift999, null, false, component);
  }

  public static ViewSuperGift999Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSuperGift999Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_super_gift999 layout, because the lookup is
    // made for that layout id and the result is cast to this type.
    return (ViewSuperGift999Binding)bind(component, view, R.layout.view_super_gift999);
  }
}
