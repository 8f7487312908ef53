/*
 * Exposes a FrameLayout root through ViewBinding; getRoot returns the public, reassignable
 * rootView field exactly as last assigned.
 */
package com.daltavia.core.uikit.selector.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PictureCameraPopLayoutBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
