/*
 * Binds the uikit_component_media_selector layout, whose FrameLayout root is the only view kept,
 * so bind needs no child ids and has no missing-view path. inflate reads the layout and hands the
 * root to bind.
 */
package com.daltavia.core.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class UikitComponentMediaSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private UikitComponentMediaSelectorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitComponentMediaSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitComponentMediaSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.daltavia.core.uikit.R.layout.uikit_component_media_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitComponentMediaSelectorBinding bind(@NonNull View rootView) {
    // With no children to look up, this check is the only failure bind raises itself; a root that
    // is not a FrameLayout still fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new UikitComponentMediaSelectorBinding((FrameLayout) rootView);
  }
}
