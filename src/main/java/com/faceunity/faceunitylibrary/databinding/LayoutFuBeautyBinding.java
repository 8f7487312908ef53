/*
 * Finds the single BeautyControlView of the layout_fu_beauty layout and keeps it in a public field
 * next to the FrameLayout root. The inflate overloads inflate the layout and pass its root to
 * bind. bind returns the binding only if the fu_beauty_control id is found, otherwise it throws
 * NullPointerException naming that id.
 */
package com.faceunity.faceunitylibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.faceunity.faceunitylibrary.R;
import com.faceunity.fulivedemo.ui.control.BeautyControlView;

public final class LayoutFuBeautyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BeautyControlView fuBeautyControl;

  private LayoutFuBeautyBinding(@NonNull FrameLayout rootView,
      @NonNull BeautyControlView fuBeautyControl) {
    this.rootView = rootView;
    this.fuBeautyControl = fuBeautyControl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFuBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFuBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root view itself is returned; the manual addView below
    // attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_fu_beauty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFuBeautyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view if it is missing.
    int id;
    missingId: {
      id = R.id.fu_beauty_control;
      BeautyControlView fuBeautyControl = rootView.findViewById(id);
      if (fuBeautyControl == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout, so a root of another class throws ClassCastException here
      // even though the lookup succeeded.
      return new LayoutFuBeautyBinding((FrameLayout) rootView, fuBeautyControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
