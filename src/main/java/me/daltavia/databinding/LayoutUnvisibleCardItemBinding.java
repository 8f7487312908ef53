/*
 * Declares typed handles for the two images of the layout_unvisible_card_item resource, along with
 * the static factories that create or attach them. The inflate overloads without a component fetch
 * DataBindingUtil's default component and forward to the overloads that take one. Those overloads
 * hand the layout id to ViewDataBinding.inflateInternal. Both fields are final and set once in the
 * constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class LayoutUnvisibleCardItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCoupon;

  @NonNull
  public final ImageView ivMinutes;

  /**
   * Called by a subclass with both images already found; the item implementation passes zero local
   * fields.
   */
  protected LayoutUnvisibleCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCoupon,
      ImageView ivMinutes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCoupon = ivCoupon;
    this.ivMinutes = ivMinutes;
  }

  @NonNull
  public static LayoutUnvisibleCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUnvisibleCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false lends layout params but does not receive the view.
    return ViewDataBinding.<LayoutUnvisibleCardItemBinding>inflateInternal(inflater, R.layout.layout_unvisible_card_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutUnvisibleCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUnvisibleCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root must be added to a view tree by the caller.
    return ViewDataBinding.<LayoutUnvisibleCardItemBinding>inflateInternal(inflater, R.layout.layout_unvisible_card_item, null, false, component);
  }

  public static LayoutUnvisibleCardItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUnvisibleCardItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this layout resource.
    return (LayoutUnvisibleCardItemBinding)bind(component, view, R.layout.layout_unvisible_card_item);
  }
}
