/*
 * Keeps final, non-null references to the views of one layout: three text views, a check box, nine
 * plain image views, a StateImageView, a divider View and two linear layouts. A concrete subclass
 * builds it once with all views in a fixed argument order. Each view is copied into its matching
 * final field, and no field changes afterwards.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.stateview.StateImageView;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class ItemViewVideoInviteBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  /**
   * Held under its own StateImageView type, so that class's methods can be called without a cast.
   */
  @NonNull
  public final StateImageView stateImageView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final ImageView fifthImageView;

  @NonNull
  public final ImageView sixthImageView;

  @NonNull
  public final ImageView seventhImageView;

  @NonNull
  public final ImageView eighthImageView;

  /**
   * Typed as plain View, so only the generic View methods are available on it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final ImageView ninthImageView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  /**
   * Nine ImageView arguments appear in long runs of the same type. Moving one of them compiles
   * silently but binds the wrong image to a field.
   */
  public ItemViewVideoInviteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstTextView, CheckBox checkBox, ImageView firstImageView, ImageView secondImageView,
      ImageView thirdImageView, StateImageView stateImageView, ImageView fourthImageView,
      ImageView fifthImageView, ImageView sixthImageView, ImageView seventhImageView,
      ImageView eighthImageView, View divider, RelativeLayout relativeLayout,
      LinearLayout firstLinearLayout, LinearLayout secondLinearLayout, ImageView ninthImageView,
      TextView secondTextView, StateTextView stateTextView, TextView thirdTextView) {
    // Hands the root view and the number of observed local fields to ViewDataBinding, which sizes
    // its observer tracking from that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstTextView = firstTextView;
    this.checkBox = checkBox;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.stateImageView = stateImageView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    this.sixthImageView = sixthImageView;
    this.seventhImageView = seventhImageView;
    this.eighthImageView = eighthImageView;
    this.divider = divider;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.ninthImageView = ninthImageView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }
}
