/*
 * Holds nine typed views of one product layout and a Product field marked @Bindable. Callers get
 * an instance through inflate or bind. Each of these ends in inflateInternal or the base bind with
 * this layout id, and the result is cast to this type. Callers then hand in data through
 * setProduct, which a concrete subtype must implement, while getProduct returns the field as
 * stored. The view fields are final and are set once in the constructor, in the order the subtype
 * passes them.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.pay.bean.Product;

public abstract class DaltaviaItemProductRoses1Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final LinearLayout itemProductsRosesContentTopLayout;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView badgeText;

  @Bindable
  protected Product product;

  /**
   * Parameter order is the only link between views and fields. Both LinearLayouts share a type,
   * and so do four TextViews, so a swap among them compiles and then binds the wrong view.
   */
  protected DaltaviaItemProductRoses1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout,
      LinearLayout labelLayout,
      LinearLayout itemProductsRosesContentTopLayout,
      TextView textView4,
      Button button,
      TextView nameText,
      ImageView imageView,
      TextView titleText,
      TextView badgeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.labelLayout = labelLayout;
    this.itemProductsRosesContentTopLayout = itemProductsRosesContentTopLayout;
    this.textView4 = textView4;
    this.button = button;
    this.nameText = nameText;
    this.imageView = imageView;
    this.titleText = titleText;
    this.badgeText = badgeText;
  }

  /**
   * Callers set the data through this method, and the concrete subtype decides how the value
   * reaches the views.
   */
  public abstract void setProduct(@Nullable Product product);

  /**
   * The field has no initializer, so this returns null until a value has been assigned.
   */
  @Nullable
  public Product getProduct() {
    return product;
  }

  @NonNull
  public static DaltaviaItemProductRoses1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemProductRoses1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root, and root also supplies its
    // layout params.
    return ViewDataBinding.<DaltaviaItemProductRoses1Binding>inflateInternal(inflater, R.layout.daltavia_item_product_roses_1, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemProductRoses1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemProductRoses1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemProductRoses1Binding>inflateInternal(inflater, R.layout.daltavia_item_product_roses_1, null, false, component);
  }

  public static DaltaviaItemProductRoses1Binding bind(@NonNull View view) {
    // bind wraps an already inflated view of this layout, so the view's existing state stays in
    // place.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemProductRoses1Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general binding returned by the base bind to this type.
    return (DaltaviaItemProductRoses1Binding)bind(component, view, R.layout.daltavia_item_product_roses_1);
  }
}
