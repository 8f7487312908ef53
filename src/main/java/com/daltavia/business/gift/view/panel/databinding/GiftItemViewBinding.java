/*
 * Declares typed view fields and static entry points for the gift_item_view layout, and leaves
 * construction to a subclass that feeds mapped views into the constructor. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.gift_item_view. Every bind overload ends
 * in ViewDataBinding.bind with the same id. The shorter overloads fill in DataBindingUtil's
 * default component.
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
import com.daltavia.core.uikit.view.effect.EffectView;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class GiftItemViewBinding extends ViewDataBinding {
  @NonNull
  public final EffectView v;

  @NonNull
  public final ImageView w;

  @NonNull
  public final TextView x;

  @NonNull
  public final TextView y;

  @NonNull
  public final LinearLayout z;

  @NonNull
  public final StateTextView A;

  @NonNull
  public final TextView B;

  @NonNull
  public final GiftRepeatClickView C;

  /**
   * Argument order is a contract with GiftItemViewBindingImpl, which passes its bindings slots 1
   * through 8 in order. So v receives the view mapped to slot 1 and C the view in slot 8.
   */
  protected GiftItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount, EffectView v, ImageView w, TextView x, TextView y, LinearLayout z, StateTextView A, TextView B, GiftRepeatClickView C) {
    super(_bindingComponent, _root, _localFieldCount);
    this.v = v;
    this.w = w;
    this.x = x;
    this.y = y;
    this.z = z;
    this.A = A;
    this.B = B;
    this.C = C;
  }

  @NonNull
  public static GiftItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated tree is left
    // unattached.
    return ViewDataBinding.<GiftItemViewBinding>inflateInternal(inflater, R.layout.gift_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static GiftItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the layout is inflated detached and without parent layout parameters.
    return ViewDataBinding.<GiftItemViewBinding>inflateInternal(inflater, R.layout.gift_item_view, null, false, component);
  }

  public static GiftItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GiftItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the mapper yields a GiftItemViewBinding for this layout id. A null result
    // passes through the cast unchanged.
    return (GiftItemViewBinding)bind(component, view, R.layout.gift_item_view);
  }
}
