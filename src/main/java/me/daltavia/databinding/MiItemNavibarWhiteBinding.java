/*
 * Keeps final references to seven views of one layout: a relative layout, an image button, two
 * text views and three plain View separators. Each is set once in the constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MiItemNavibarWhiteBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final View divider;

  /**
   * ImageButton extends ImageView, so image methods as well as click handling are available on
   * this field.
   */
  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final TextView secondTextView;

  /**
   * Field names and parameter names differ here. The assignments below are the only record of
   * which argument feeds which field, so read them before reordering parameters.
   */
  public MiItemNavibarWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relativeLayout, ImageView imageView, View divider, TextView firstTextView,
      ImageButton firstImageButton, TextView secondTextView, ImageButton secondImageButton,
      View firstDivider, View secondDivider, TextView thirdTextView, TextView fourthTextView,
      TextView fifthTextView, LinearLayout linearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeLayout = relativeLayout;
    this.divider = divider;
    this.imageButton = firstImageButton;
    this.textView = secondTextView;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.secondTextView = thirdTextView;
  }
}
