package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.view.periscope.PeriscopeLayout;

/**
 * Binding for an effect layout with a periscope layout, a relative layout and six image views,
 * each stored one to one.
 */
public abstract class ViewSuperGift1314Binding extends ViewDataBinding {
  @NonNull
  public final PeriscopeLayout periscopeLayout;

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
  public final ImageView fifthImageView;

  @NonNull
  public final ImageView sixthImageView;

  public ViewSuperGift1314Binding(Object _bindingComponent, View _root, int _localFieldCount,
      PeriscopeLayout periscopeLayout, RelativeLayout relativeLayout, ImageView firstImageView,
      ImageView secondImageView, ImageView thirdImageView, ImageView fourthImageView, ImageView fifthImageView,
      ImageView sixthImageView) {
    // The root and local field count go to the superclass before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    // Fields follow the parameter order, so the arguments must stay in this sequence.
    this.periscopeLayout = periscopeLayout;
    this.relativeLayout = relativeLayout;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    this.sixthImageView = sixthImageView;
  }
}
