package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a submit item row in a recycler list, with four image views and four text views.
 */
public abstract class RvItemSubmitBoostCupidBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  /**
   * The frame layout argument is dropped. The image view names are shifted, so the argument order
   * decides each field.
   */
  public RvItemSubmitBoostCupidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relativeLayout, FrameLayout fourthLayout, ImageView imageView, ImageView thirdImageView,
      ImageView fourthImageView, ImageView fifthImageView, TextView firstTextView, TextView secondTextView,
      TextView thirdTextView, TextView fourthTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeLayout = relativeLayout;
    // The first to fourth image view fields take the image view argument and then the third,
    // fourth and fifth image view arguments, in that order.
    this.firstImageView = imageView;
    this.secondImageView = thirdImageView;
    this.thirdImageView = fourthImageView;
    this.fourthImageView = fifthImageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
  }
}
