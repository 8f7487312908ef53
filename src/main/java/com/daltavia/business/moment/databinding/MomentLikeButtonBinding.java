/*
 * ViewBinding exposing a public LinearLayout root field that getRoot returns unchanged; the class
 * itself never assigns it.
 */
package com.daltavia.business.moment.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentLikeButtonBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
