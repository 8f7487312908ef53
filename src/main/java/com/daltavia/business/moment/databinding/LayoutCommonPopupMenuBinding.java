/*
 * Implements ViewBinding with a CardView root; getRoot hands back the current value of the public
 * rootView field.
 */
package com.daltavia.business.moment.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class LayoutCommonPopupMenuBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }
}
