/*
 * Declares the typed views of the dialog_buy_vip_product_item layout: a ConstraintLayout, five
 * TextViews for the duration and price parts, and a StateTextView tag. The three-argument inflate
 * supplies the default binding component. The four-argument form passes the layout to
 * ViewDataBinding.inflateInternal, which inflates it and returns its binding. The constructor
 * forwards the component, root and local field count to ViewDataBinding and keeps every view it
 * receives as a public field.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class DialogBuyVipProductItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout buyVipProductLayout;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView priceMonthText;

  @NonNull
  public final TextView priceTotalText;

  @NonNull
  public final TextView priceUnitText;

  @NonNull
  public final StateTextView tagText;

  public DialogBuyVipProductItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout buyVipProductLayout, TextView durationText,
      TextView priceText, TextView priceMonthText, TextView priceTotalText, TextView priceUnitText,
      StateTextView tagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyVipProductLayout = buyVipProductLayout;
    this.durationText = durationText;
    this.priceText = priceText;
    this.priceMonthText = priceMonthText;
    this.priceTotalText = priceTotalText;
    this.priceUnitText = priceUnitText;
    this.tagText = tagText;
  }

  /**
   * Defaults the component, so callers need only the inflater, an optional parent and the attach
   * flag.
   */
  @NonNull
  public static DialogBuyVipProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBuyVipProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_buy_vip_product_item, root, attachToRoot, component);
  }
}
