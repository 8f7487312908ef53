/*
 * Holds typed references to three child views of one layout: a CardView, a SquareImageView and an
 * ImageView. It also offers the inflate and bind entry points that produce such a holder. Every
 * path ends either in inflateInternal with this layout id or in the base class bind, and the
 * result is cast to this type. When the caller gives no component, the default component is
 * passed. The view fields are final and are set once by the constructor, which a subtype calls
 * with views it has already found in the layout.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.moment.view.SquareImageView;

public abstract class DaltaviaItemMomentBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardviewImg;

  @NonNull
  public final SquareImageView imgContent;

  @NonNull
  public final ImageView imgPlay;

  /**
   * _localFieldCount passes straight to the base class, which sizes its table of observed fields
   * from it.
   */
  protected DaltaviaItemMomentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardviewImg,
      SquareImageView imgContent,
      ImageView imgPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardviewImg = cardviewImg;
    this.imgContent = imgContent;
    this.imgPlay = imgPlay;
  }

  @NonNull
  public static DaltaviaItemMomentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemMomentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new view is added to root, and the returned binding's root is
    // the inflated layout.
    return ViewDataBinding.<DaltaviaItemMomentBinding>inflateInternal(inflater, R.layout.daltavia_item_moment, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemMomentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemMomentBinding>inflateInternal(inflater, R.layout.daltavia_item_moment, null, false, component);
  }

  public static DaltaviaItemMomentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemMomentBinding bind(@NonNull View view, @Nullable Object component) {
    // bind attaches to an existing view inflated from this layout, such as a recycled item view,
    // without inflating again.
    return (DaltaviaItemMomentBinding)bind(component, view, R.layout.daltavia_item_moment);
  }
}
