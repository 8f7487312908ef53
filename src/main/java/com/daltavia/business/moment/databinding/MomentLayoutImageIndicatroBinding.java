/*
 * Minimal ViewBinding with a public, non-final ConstraintLayout root field; getRoot returns
 * whatever that field holds.
 */
package com.daltavia.business.moment.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MomentLayoutImageIndicatroBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

}
