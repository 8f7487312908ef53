/*
 * Holds eight typed view references for an item layout, two images, a state container, two state
 * texts and three plain texts, each assigned once in the constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.view.stateview.StateConstraintLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class ItemApplyHelpCupidBinding extends ViewDataBinding {
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final StateConstraintLayout containerLayout;

  @NonNull
  public final StateTextView firstStateText;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final StateTextView secondStateText;

  @NonNull
  public final TextView thirdText;

  /**
   * Arguments bind by position: image and image2 become firstImage and secondImage, and
   * containerLayout, not the StateConstraintLayout argument before it, fills the container field.
   */
  public ItemApplyHelpCupidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, ImageView image2, StateConstraintLayout layout,
      StateConstraintLayout containerLayout, StateTextView firstStateText, TextView firstText,
      StateTextView stateText, TextView secondText, StateTextView secondStateText,
      TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = image;
    this.secondImage = image2;
    this.containerLayout = containerLayout;
    this.firstStateText = firstStateText;
    this.firstText = firstText;
    this.secondText = secondText;
    this.secondStateText = secondStateText;
    this.thirdText = thirdText;
  }
}
