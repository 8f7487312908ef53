/*
 * Base binding for the luck box value tag view layout, exposing two ImageViews and the luckie
 * value TextView.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutLuckboxValueTagViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView progressGot;

  @NonNull
  public final ImageView progressTag;

  @NonNull
  public final TextView luckieValue;

  /**
   * The concrete binding passes slot 2 as progressGot and slot 1 as progressTag, so argument
   * order, not slot order, decides which field gets which view.
   */
  public LayoutLuckboxValueTagViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView progressGot, ImageView progressTag, TextView luckieValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressGot = progressGot;
    this.progressTag = progressTag;
    this.luckieValue = luckieValue;
  }
}
