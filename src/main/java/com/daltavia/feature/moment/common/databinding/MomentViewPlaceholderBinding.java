/*
 * View binding whose getRoot() hands back the ConstraintLayout held in the public rootView field,
 * so callers reach the layout through it.
 */
package com.daltavia.feature.moment.common.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MomentViewPlaceholderBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
