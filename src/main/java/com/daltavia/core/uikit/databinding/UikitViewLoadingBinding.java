/*
 * Binds the uikit_view_loading layout: under a FrameLayout root, a UiKitSVGAImageView, a
 * LinearLayout group, an ImageView and a TextView. bind fetches the four children in that order,
 * each one required, and stops at the first missing one with a NullPointerException naming it.
 * Only when all four exist does the private constructor store them with the root.
 */
package com.daltavia.core.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.daltavia.core.uikit.view.UiKitSVGAImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class UikitViewLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UiKitSVGAImageView uikitLoadingSvgaView;

  @NonNull
  public final LinearLayout uikitLoadingGroup;

  @NonNull
  public final ImageView uikitLoadingImage;

  @NonNull
  public final TextView uikitLoadingText;

  /**
   * Only stores views and does no lookups or checks of its own, so its caller must pass non-null
   * children.
   */
  private UikitViewLoadingBinding(@NonNull FrameLayout rootView, @NonNull UiKitSVGAImageView uikitLoadingSvgaView, @NonNull LinearLayout uikitLoadingGroup, @NonNull ImageView uikitLoadingImage, @NonNull TextView uikitLoadingText) {
    this.rootView = rootView;
    this.uikitLoadingSvgaView = uikitLoadingSvgaView;
    this.uikitLoadingGroup = uikitLoadingGroup;
    this.uikitLoadingImage = uikitLoadingImage;
    this.uikitLoadingText = uikitLoadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitViewLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.daltavia.core.uikit.R.layout.uikit_view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitViewLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order svga view, group, image, text. If the image and the text were both
    // absent, the message would name only uikit_loading_image, the first one reached.
    missingId: {
      id = com.daltavia.core.uikit.R.id.uikit_loading_svga_view;
      UiKitSVGAImageView uikitLoadingSvgaView = ViewBindings.findChildViewById(rootView, id);
      if (uikitLoadingSvgaView == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.uikit_loading_group;
      LinearLayout uikitLoadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (uikitLoadingGroup == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.uikit_loading_image;
      ImageView uikitLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (uikitLoadingImage == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.uikit_loading_text;
      TextView uikitLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (uikitLoadingText == null) {
        break missingId;
      }

      return new UikitViewLoadingBinding((FrameLayout) rootView, uikitLoadingSvgaView, uikitLoadingGroup, uikitLoadingImage, uikitLoadingText);
    }
    // id here is the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
