/*
 * Implements ViewBinding with a RelativeLayout root; getRoot returns whatever the public,
 * non-final rootView field currently holds.
 */
package com.daltavia.business.moment.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCommonPopupMenuBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
