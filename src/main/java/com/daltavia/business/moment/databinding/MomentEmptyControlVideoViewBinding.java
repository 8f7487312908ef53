package com.daltavia.business.moment.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Holds no views, so getRoot() always returns null and callers must not use it as a layout root.
 */
public final class MomentEmptyControlVideoViewBinding implements ViewBinding {
  @Override
  public View getRoot() {
    // No root view is held by this binding.
    return null;
  }
}
