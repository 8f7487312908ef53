/*
 * Binds the uikit_component_media_crop layout: a crop view from the ucrop library and three
 * controls under a FrameLayout root. inflate builds the view tree and passes it to bind. bind
 * finds crop_view, back_button, cancel_button and confirm_button in that order and fails on the
 * first one that is absent, so a binding it builds never holds a null view.
 */
package com.daltavia.core.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.yalantis.ucrop.view.UCropView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class UikitComponentMediaCropBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UCropView cropView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * Private, so inflate and bind are the only ways in, and both do every lookup before calling it.
   */
  private UikitComponentMediaCropBinding(@NonNull FrameLayout rootView, @NonNull UCropView cropView, @NonNull ImageView backButton, @NonNull TextView cancelButton, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.cropView = cropView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitComponentMediaCropBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's own layout_ attributes, and the root is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitComponentMediaCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.daltavia.core.uikit.R.layout.uikit_component_media_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitComponentMediaCropBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches the children of rootView and their subtrees, not rootView itself. A hit
    // of the wrong type fails with a ClassCastException rather than a break.
    missingId: {
      id = com.daltavia.core.uikit.R.id.crop_view;
      UCropView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      return new UikitComponentMediaCropBinding((FrameLayout) rootView, cropView, backButton, cancelButton, confirmButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
