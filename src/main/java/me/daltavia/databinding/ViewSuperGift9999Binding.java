/*
 * Collects the eight views of view_super_gift9999 as final fields: two arrow images, two diamond
 * images, a GiftEffectStarView, the gift image, a PeriscopeLayout and the root layout. Bindings
 * are created either by inflating that layout or by attaching to a view already built from it.
 * Overloads without a component argument use the default component and delegate, so every path
 * reaches the base class with R.layout.view_super_gift9999.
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

import com.daltavia.business.gift.effect.view.GiftEffectStarView;
import com.daltavia.view.periscope.PeriscopeLayout;

import cn.iyidui.R;

public abstract class ViewSuperGift9999Binding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView arrowImage2;

  @NonNull
  public final ImageView diamondImage;

  @NonNull
  public final ImageView diamondImage2;

  @NonNull
  public final GiftEffectStarView effectView;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final PeriscopeLayout periscopeLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Arguments are stored by position, so passing two same-typed ImageView arguments in swapped
   * order would silently swap the fields, for example arrowImage and diamondImage.
   */
  protected ViewSuperGift9999Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowImage,
      ImageView arrowImage2,
      ImageView diamondImage,
      ImageView diamondImage2,
      GiftEffectStarView effectView,
      ImageView giftImage,
      PeriscopeLayout periscopeLayout,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowImage = arrowImage;
    this.arrowImage2 = arrowImage2;
    this.diamondImage = diamondImage;
    this.diamondImage2 = diamondImage2;
    this.effectView = effectView;
    this.giftImage = giftImage;
    this.periscopeLayout = periscopeLayout;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ViewSuperGift9999Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component; root may be null, in which case attachToRoot has no
    // effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift9999Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSuperGift9999Binding>inflateInternal(inflater, R.layout.view_super_gift9999, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSuperGift9999Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift9999Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller receives a detached view to add wherever it needs.
    return ViewDataBinding.<ViewSuperGift9999Binding>inflateInternal(inflater, R.layout.view_super_gift9999, null, false, component);
  }

  public static ViewSuperGift9999Binding bind(@NonNull View view) {
    // For a view hierarchy that already exists; no inflation happens.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSuperGift9999Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast is to this class because the base method returns the general binding type.
    return (ViewSuperGift9999Binding)bind(component, view, R.layout.view_super_gift9999);
  }
}
