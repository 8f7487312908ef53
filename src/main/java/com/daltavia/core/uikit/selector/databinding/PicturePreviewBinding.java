/*
 * Exposes a LinearLayout root through ViewBinding; getRoot returns the public rootView field
 * exactly as last assigned.
 */
package com.daltavia.core.uikit.selector.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PicturePreviewBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
