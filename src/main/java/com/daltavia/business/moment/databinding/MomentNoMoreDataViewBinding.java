/*
 * ViewBinding exposing a public, non-final FrameLayout root field; getRoot returns it unchanged,
 * and this class never assigns it.
 */
package com.daltavia.business.moment.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentNoMoreDataViewBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

}
