/*
 * Abstract holder for a red-envelope details list row. It keeps the row's root layout, rose icon,
 * name text and rose count text in final fields, which the Impl subclass fills from the views it
 * locates in the inflated layout.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RvRedEnvelopeDetailsItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView roseIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView roseNumberText;

  /**
   * The subclass passes views it has already located; ViewDataBinding is set up first, then the
   * fields are assigned.
   */
  public RvRedEnvelopeDetailsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView roseIcon, LinearLayout giftNumLayout, TextView nameText,
      TextView roseNumberText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.roseIcon = roseIcon;
    this.nameText = nameText;
    this.roseNumberText = roseNumberText;
  }
}
