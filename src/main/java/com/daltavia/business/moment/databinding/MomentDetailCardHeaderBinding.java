/*
 * Implements ViewBinding over a LinearLayout root; getRoot returns the public rootView field,
 * which holders may reassign.
 */
package com.daltavia.business.moment.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentDetailCardHeaderBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
