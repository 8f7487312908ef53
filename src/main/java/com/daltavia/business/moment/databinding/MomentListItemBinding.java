/*
 * ViewBinding holding a mutable public LinearLayout root, returned as-is by getRoot; no lookup or
 * inflation happens here.
 */
package com.daltavia.business.moment.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentListItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
