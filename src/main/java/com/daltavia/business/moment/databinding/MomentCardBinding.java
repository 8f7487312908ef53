/*
 * Implements ViewBinding over a FrameLayout root held in the public, non-final rootView field that
 * getRoot returns.
 */
package com.daltavia.business.moment.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentCardBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
