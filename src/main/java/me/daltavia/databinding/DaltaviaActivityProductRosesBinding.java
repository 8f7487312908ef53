/*
 * Exposes the views of the daltavia_activity_product_roses layout as ten final typed fields. They
 * cover a title bar, header, banner, product RecyclerView, privilege and content layouts, amount
 * text, buy button and a Loading view. Static factories all hand
 * R.layout.daltavia_activity_product_roses to ViewDataBinding's inflateInternal or bind, which
 * produce the concrete subclass that fills the fields. The short overloads supply
 * DataBindingUtil's default component to the deprecated overloads that accept one.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.TitleBar2;

public abstract class DaltaviaActivityProductRosesBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned exactly once, in the constructor.
   */
  @NonNull
  public final TextView amountText;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final TextView buyButton;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed as plain View, so only the View API is available without a cast.
   */
  @NonNull
  public final View header;

  @NonNull
  public final LinearLayout privilegeLayout;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Loading roseLoading;

  /**
   * TitleBar2 is the project's own view class.
   */
  @NonNull
  public final TitleBar2 titleBar;

  /**
   * Parameters follow field declaration order. contentLayout and privilegeLayout are both
   * LinearLayout, and amountText and buyButton are both TextView, so swapping either pair compiles
   * but wires the wrong view.
   */
  protected DaltaviaActivityProductRosesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView amountText,
      ImageView banner,
      TextView buyButton,
      LinearLayout contentLayout,
      View header,
      LinearLayout privilegeLayout,
      RecyclerView productsRecyclerView,
      RelativeLayout rootLayout,
      Loading roseLoading,
      TitleBar2 titleBar) {
    // _localFieldCount is passed on for the base class's observable-field tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.amountText = amountText;
    this.banner = banner;
    this.buyButton = buyButton;
    this.contentLayout = contentLayout;
    this.header = header;
    this.privilegeLayout = privilegeLayout;
    this.productsRecyclerView = productsRecyclerView;
    this.rootLayout = rootLayout;
    this.roseLoading = roseLoading;
    this.titleBar = titleBar;
  }

  @NonNull
  public static DaltaviaActivityProductRosesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Resolves the default component and forwards, so both inflate variants with a parent share
    // one inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaActivityProductRosesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters; the inflated views stay
    // detached.
    return ViewDataBinding.<DaltaviaActivityProductRosesBinding>inflateInternal(inflater, R.layout.daltavia_activity_product_roses, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaActivityProductRosesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaActivityProductRosesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so the caller attaches the returned root, for example with setContentView.
    return ViewDataBinding.<DaltaviaActivityProductRosesBinding>inflateInternal(inflater, R.layout.daltavia_activity_product_roses, null, false, component);
  }

  public static DaltaviaActivityProductRosesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaActivityProductRosesBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base bind choose the binding class; a view from another layout does
    // not fit this cast.
    return (DaltaviaActivityProductRosesBinding)bind(component, view, R.layout.daltavia_activity_product_roses);
  }
}
