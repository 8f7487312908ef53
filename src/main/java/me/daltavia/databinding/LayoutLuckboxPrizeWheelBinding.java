/*
 * Base binding for the luck box prize wheel layout: it holds a LinearLayout named rootLayout,
 * eight LuckBoxPrizeWheelItemView prize slots and two TextViews for the luckie value and its
 * title. Callers reach each view directly through these final fields.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelItemView;

public abstract class LayoutLuckboxPrizeWheelBinding extends ViewDataBinding {
  /**
   * Despite its name, the concrete binding fills rootLayout from slot 1 (the llDrawLottery view),
   * not from the layout's root.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LuckBoxPrizeWheelItemView prizeItem1;

  @NonNull
  public final LuckBoxPrizeWheelItemView prizeItem2;

  @NonNull
  public final LuckBoxPrizeWheelItemView prizeItem3;

  @NonNull
  public final LuckBoxPrizeWheelItemView prizeItem4;

  @NonNull
  public final LuckBoxPrizeWheelItemView prizeItem5;

  @NonNull
  public final LuckBoxPrizeWheelItemView prizeItem6;

  @NonNull
  public final LuckBoxPrizeWheelItemView prizeItem7;

  @NonNull
  public final LuckBoxPrizeWheelItemView prizeItem8;

  @NonNull
  public final TextView luckieValue;

  @NonNull
  public final TextView luckieValueTitle;

  /**
   * Arguments map one to one onto the fields in declaration order, so prizeItem1 to prizeItem8
   * must be passed in numbered order; nothing here reorders them.
   */
  public LayoutLuckboxPrizeWheelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootLayout, LuckBoxPrizeWheelItemView prizeItem1,
      LuckBoxPrizeWheelItemView prizeItem2, LuckBoxPrizeWheelItemView prizeItem3,
      LuckBoxPrizeWheelItemView prizeItem4, LuckBoxPrizeWheelItemView prizeItem5,
      LuckBoxPrizeWheelItemView prizeItem6, LuckBoxPrizeWheelItemView prizeItem7,
      LuckBoxPrizeWheelItemView prizeItem8, TextView luckieValue, TextView luckieValueTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.prizeItem1 = prizeItem1;
    this.prizeItem2 = prizeItem2;
    this.prizeItem3 = prizeItem3;
    this.prizeItem4 = prizeItem4;
    this.prizeItem5 = prizeItem5;
    this.prizeItem6 = prizeItem6;
    this.prizeItem7 = prizeItem7;
    this.prizeItem8 = prizeItem8;
    this.luckieValue = luckieValue;
    this.luckieValueTitle = luckieValueTitle;
  }
}
