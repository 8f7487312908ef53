/*
 * Keeps final references to seven views of one layout: an image view, a relative layout, four text
 * views and a divider View. Each is set once in the constructor and never reassigned.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MemberInformationSyriVelItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  /**
   * Typed as plain View, so only the generic View methods apply to it.
   */
  @NonNull
  public final View divider;

  /**
   * Four TextView arguments sit in a row, so their order alone decides which field each one fills.
   */
  public MemberInformationSyriVelItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView, RelativeLayout relativeLayout,
      RelativeLayout titleLayout, TextView firstTextView, TextView secondTextView,
      TextView thirdTextView, TextView fourthTextView, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.relativeLayout = relativeLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.divider = divider;
  }
}
