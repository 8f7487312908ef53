/*
 * Keeps final references to seven views of one layout: two relative layouts and five image views.
 * They are copied from constructor arguments of the same name, in declaration order.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewSuperGift999StarBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout firstRelativeLayout;

  @NonNull
  public final RelativeLayout secondRelativeLayout;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final ImageView fifthImageView;

  /**
   * Both RelativeLayouts and all five ImageViews are positional, so swapping same-typed arguments
   * compiles but fills the wrong fields.
   */
  public ViewSuperGift999StarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout firstRelativeLayout, RelativeLayout secondRelativeLayout,
      ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView,
      ImageView fourthImageView, ImageView fifthImageView) {
    // Forwards the root view and the observed-field count to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstRelativeLayout = firstRelativeLayout;
    this.secondRelativeLayout = secondRelativeLayout;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
  }
}
