/*
 * Keeps final references to nine views of one layout: five text views, two image views, a relative
 * layout and a linear layout. Each view is passed once through the constructor and copied into the
 * field of the same name.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSharePopupFemaleBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  /**
   * Parameters follow the field declaration order one for one. Swapping two same-typed arguments,
   * such as the four trailing TextViews, compiles but puts views in the wrong fields.
   */
  public LayoutSharePopupFemaleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstTextView, ImageView firstImageView, ImageView secondImageView,
      RelativeLayout relativeLayout, LinearLayout linearLayout, TextView secondTextView,
      TextView thirdTextView, TextView fourthTextView, TextView fifthTextView) {
    // Forwards the root view and the observed-field count to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstTextView = firstTextView;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.relativeLayout = relativeLayout;
    this.linearLayout = linearLayout;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
  }
}
