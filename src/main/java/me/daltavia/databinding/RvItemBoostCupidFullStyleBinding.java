/*
 * Typed handle for R.layout.rv_item_boost_cupid_full_style exposing four views: two text views, an
 * icon image and a RelativeLayout named rootLayout. That RelativeLayout is a child field, not the
 * binding's root view. The protected constructor stores the four views once. The static inflate
 * and bind methods route through ViewDataBinding.inflateInternal and ViewDataBinding.bind with
 * this layout id, defaulting the component to DataBindingUtil.getDefaultComponent().
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class RvItemBoostCupidFullStyleBinding extends ViewDataBinding {
  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Distinct from getRoot(): the subclass takes this view from slot 3 of its bindings array, while
   * slot 0 holds the outer FrameLayout.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView titleText;

  /**
   * The parameters here follow the field names in alphabetical order, and they must match the
   * order in which the subclass passes slots 1 to 4.
   */
  protected RvItemBoostCupidFullStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countText,
      ImageView iconImage,
      RelativeLayout rootLayout,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.iconImage = iconImage;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  @NonNull
  public static RvItemBoostCupidFullStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemBoostCupidFullStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvItemBoostCupidFullStyleBinding>inflateInternal(inflater, R.layout.rv_item_boost_cupid_full_style, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemBoostCupidFullStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemBoostCupidFullStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent to supply layout params.
    return ViewDataBinding.<RvItemBoostCupidFullStyleBinding>inflateInternal(inflater, R.layout.rv_item_boost_cupid_full_style, null, false, component);
  }

  public static RvItemBoostCupidFullStyleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemBoostCupidFullStyleBinding bind(@NonNull View view, @Nullable Object component) {
    return (RvItemBoostCupidFullStyleBinding)bind(component, view, R.layout.rv_item_boost_cupid_full_style);
  }
}
