/*
 * Binds the uikit_view_live_video_svg layout, a FrameLayout root with one required
 * UiKitSVGAImageView found under the id svga_view. inflate reads the layout and passes its root to
 * bind. bind returns a binding holding both views, or throws a NullPointerException naming
 * svga_view when the lookup finds nothing.
 */
package com.daltavia.core.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.daltavia.core.uikit.view.UiKitSVGAImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class UikitViewLiveVideoSvgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UiKitSVGAImageView svgaView;

  private UikitViewLiveVideoSvgBinding(@NonNull FrameLayout rootView, @NonNull UiKitSVGAImageView svgaView) {
    this.rootView = rootView;
    this.svgaView = svgaView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitViewLiveVideoSvgBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is left detached, and its layout_ attributes are not applied
    // because the inflater has no parent to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitViewLiveVideoSvgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.daltavia.core.uikit.R.layout.uikit_view_live_video_svg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitViewLiveVideoSvgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.daltavia.core.uikit.R.id.svga_view;
      UiKitSVGAImageView svgaView = ViewBindings.findChildViewById(rootView, id);
      if (svgaView == null) {
        break missingId;
      }

      // Throws a ClassCastException if the layout's root is not a FrameLayout.
      return new UikitViewLiveVideoSvgBinding((FrameLayout) rootView, svgaView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
