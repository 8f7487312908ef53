/*
 * Implements ViewBinding with a ConstraintLayout root; getRoot returns whatever the public,
 * non-final rootView field currently references.
 */
package com.daltavia.business.moment.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MomentDialogCommentInputBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
