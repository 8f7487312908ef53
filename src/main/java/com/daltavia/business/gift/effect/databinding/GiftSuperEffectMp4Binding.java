/*
 * Gives typed access to the gift_super_effect_mp4 layout, whose FrameLayout root holds a
 * GiftTransparentVideoView. inflate creates and optionally attaches the tree, then passes the root
 * to bind. bind finds the video view by id and returns the binding, or throws with that id's name
 * if the view is absent.
 */
package com.daltavia.business.gift.effect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.business.gift.common.widget.GiftTransparentVideoView;
import com.daltavia.business.gift.effect.R;

public final class GiftSuperEffectMp4Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GiftTransparentVideoView videoView;

  public GiftSuperEffectMp4Binding(@NonNull FrameLayout rootView,
      @NonNull GiftTransparentVideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftSuperEffectMp4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_super_effect_mp4, parent, false);
    // Attaching happens only when attachToParent is true, and then parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftSuperEffectMp4Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gift_video;
      GiftTransparentVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a FrameLayout.
      return new GiftSuperEffectMp4Binding((FrameLayout) rootView, videoView);
    }
    // The local String can share the name missingId with the label because Java keeps labels and
    // variables in separate namespaces; it holds the resource name for gift_video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
