/*
 * Declares the fields of the ui_layout_item_love_card_other layout (the date-time and head parts
 * and the gift description text) and inflates that layout into a binding. The concrete subclass
 * fills these fields from the views it maps.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemLoveCardOtherBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOtherBinding;

  @NonNull
  public final TextView tvRealGiftDescrip;

  public UiLayoutItemLoveCardOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadOtherBinding headOtherBinding, ImageView ivRealGift,
      LinearLayout layoutRealGiftSendOut, TextView tvRealGiftDescrip) {
    // The subclass passes 2 observed fields, one for each part.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headOtherBinding = headOtherBinding;
    this.tvRealGiftDescrip = tvRealGiftDescrip;
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemLoveCardOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding. With attachToRoot set to true, the view is
    // added to root; with false, only root's layout parameters are used.
    return ViewDataBinding.<UiLayoutItemLoveCardOtherBinding>inflateInternal(inflater, R.layout.ui_layout_item_love_card_other, root, attachToRoot, component);
  }

  @NonNull
  public static UiLayoutItemLoveCardOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes along the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
