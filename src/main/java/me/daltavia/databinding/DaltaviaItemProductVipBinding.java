/*
 * Holds typed references to seven views of one layout: five TextViews and two RelativeLayouts. It
 * also provides the inflate and bind entry points that create such a holder. The inflate paths end
 * in inflateInternal and the bind paths end in the base bind, each with this layout id and each
 * cast to this type. The default component is used when none is given. The fields are final and
 * are assigned once in the constructor, in the same order as its parameters.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DaltaviaItemProductVipBinding extends ViewDataBinding {
  @NonNull
  public final TextView desc;

  @NonNull
  public final RelativeLayout itemProductsLayout;

  /**
   * This field is a TextView inside the layout, not the layout's root view, which callers obtain
   * from getRoot().
   */
  @NonNull
  public final TextView root;

  @NonNull
  public final TextView textExtra;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final RelativeLayout textPriceLayout;

  @NonNull
  public final TextView textTime;

  /**
   * Five TextView and two RelativeLayout parameters share types, so swapping two of the same type
   * still compiles but attaches the wrong views to the fields.
   */
  protected DaltaviaItemProductVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView desc,
      RelativeLayout itemProductsLayout,
      TextView root,
      TextView textExtra,
      TextView textPrice,
      RelativeLayout textPriceLayout,
      TextView textTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.itemProductsLayout = itemProductsLayout;
    this.root = root;
    this.textExtra = textExtra;
    this.textPrice = textPrice;
    this.textPriceLayout = textPriceLayout;
    this.textTime = textTime;
  }

  @NonNull
  public static DaltaviaItemProductVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemProductVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Here root is the parent ViewGroup. It gives layout params to the inflated view, and the view
    // is added to it only when attachToRoot is true.
    return ViewDataBinding.<DaltaviaItemProductVipBinding>inflateInternal(inflater, R.layout.daltavia_item_product_vip, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemProductVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemProductVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemProductVipBinding>inflateInternal(inflater, R.layout.daltavia_item_product_vip, null, false, component);
  }

  public static DaltaviaItemProductVipBinding bind(@NonNull View view) {
    // bind reuses a view already inflated from this layout instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemProductVipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base bind's general result to this layout's binding type.
    return (DaltaviaItemProductVipBinding)bind(component, view, R.layout.daltavia_item_product_vip);
  }
}
