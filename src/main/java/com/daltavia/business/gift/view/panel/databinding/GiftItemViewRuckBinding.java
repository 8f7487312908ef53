/*
 * Declares typed view fields and static entry points for the gift_item_view_ruck layout, and
 * leaves construction to a subclass. The inflate overloads end in ViewDataBinding.inflateInternal
 * and the bind overloads in ViewDataBinding.bind, both keyed by R.layout.gift_item_view_ruck.
 * DataBinderMapperImpl uses that same layout id to check the root tag and build
 * GiftItemViewRuckBindingImpl. The shorter overloads fill in DataBindingUtil's default component.
 */
package com.daltavia.business.gift.view.panel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.daltavia.business.gift.common.widget.GiftRepeatClickView;
import com.daltavia.business.gift.view.panel.R;

public abstract class GiftItemViewRuckBinding extends ViewDataBinding {
  @NonNull
  public final TextView v;

  @NonNull
  public final TextView w;

  @NonNull
  public final ImageView x;

  @NonNull
  public final LinearLayout y;

  @NonNull
  public final GiftRepeatClickView z;

  @NonNull
  public final TextView A;

  @NonNull
  public final TextView B;

  /**
   * Parameter order is a contract with GiftItemViewRuckBindingImpl, which passes bindings slots 1
   * to 7 in order. So v comes from slot 1 and B from slot 7.
   */
  protected GiftItemViewRuckBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView v, TextView w, ImageView x, LinearLayout y, GiftRepeatClickView z, TextView A, TextView B) {
    super(_bindingComponent, _root, _localFieldCount);
    this.v = v;
    this.w = w;
    this.x = x;
    this.y = y;
    this.z = z;
    this.A = A;
    this.B = B;
  }

  @NonNull
  public static GiftItemViewRuckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftItemViewRuckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Unless attachToRoot is true, root only supplies layout parameters.
    return ViewDataBinding.<GiftItemViewRuckBinding>inflateInternal(inflater, R.layout.gift_item_view_ruck, root, attachToRoot, component);
  }

  @NonNull
  public static GiftItemViewRuckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftItemViewRuckBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached inflation with no parent and no parent layout parameters.
    return ViewDataBinding.<GiftItemViewRuckBinding>inflateInternal(inflater, R.layout.gift_item_view_ruck, null, false, component);
  }

  public static GiftItemViewRuckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GiftItemViewRuckBinding bind(@NonNull View view, @Nullable Object component) {
    // If the root's tag is null or does not match, DataBinderMapperImpl throws before this cast is
    // reached.
    return (GiftItemViewRuckBinding)bind(component, view, R.layout.gift_item_view_ruck);
  }
}
