/*
 * Exposes a RelativeLayout root through ViewBinding; getRoot returns the public, reassignable
 * rootView field exactly as last assigned.
 */
package com.daltavia.core.uikit.selector.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PictureAlbumFolderItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
