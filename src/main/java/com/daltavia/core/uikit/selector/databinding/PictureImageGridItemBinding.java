/*
 * Exposes a SquareRelativeLayout root through ViewBinding, narrowing getRoot's return type; it
 * returns the public rootView field as last assigned.
 */
package com.daltavia.core.uikit.selector.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.luck.picture.lib.widget.SquareRelativeLayout;

public final class PictureImageGridItemBinding implements ViewBinding {
  @NonNull
  public SquareRelativeLayout rootView;

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

}
