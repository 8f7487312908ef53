/*
 * View binding that exposes its RelativeLayout root through getRoot(), returning whatever the
 * public rootView field holds.
 */
package com.daltavia.feature.moment.common.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentEmptyControlVideoViewBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
