/*
 * Implements ViewBinding whose root is a single TextView, returned by getRoot from the public
 * rootView field.
 */
package com.daltavia.business.moment.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentCardUnknownBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }
}
