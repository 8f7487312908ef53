/*
 * Base binding for one prize wheel item layout, holding its ConstraintLayout root, gift ImageView,
 * gift name TextView and tag TextView.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutLuckboxPrizeWheelItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView luckboxGiftName;

  @NonNull
  public final TextView tagText;

  /**
   * Fields are set from the arguments in order; the concrete binding passes slots 0 to 3 straight
   * through.
   */
  public LayoutLuckboxPrizeWheelItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, ImageView giftImage,
      TextView luckboxGiftName, TextView tagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.giftImage = giftImage;
    this.luckboxGiftName = luckboxGiftName;
    this.tagText = tagText;
  }
}
