package com.daltavia.business.moment.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Holds no views, so getRoot() always returns null.
 */
public final class MomentViewPlaceholderBinding implements ViewBinding {
  @Override
  public View getRoot() {
    // No root view is held by this binding.
    return null;
  }
}
