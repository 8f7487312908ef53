/*
 * Implements ViewBinding with a LinearLayout root; getRoot hands back the public, reassignable
 * rootView field.
 */
package com.daltavia.business.moment.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentCommentItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
