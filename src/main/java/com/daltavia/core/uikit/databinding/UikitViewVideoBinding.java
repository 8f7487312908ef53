/*
 * Binds the uikit_view_video layout: a FrameLayout root with a VideoView, two ImageViews under
 * cover and play, and a ContentLoadingProgressBar under loading. inflate reads the layout and
 * hands the root to bind. bind fetches those four views in order and stores them with the root, or
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.daltavia.core.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class UikitViewVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ContentLoadingProgressBar loading;

  private UikitViewVideoBinding(@NonNull FrameLayout rootView, @NonNull VideoView videoView, @NonNull ImageView cover, @NonNull ImageView play, @NonNull ContentLoadingProgressBar loading) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.cover = cover;
    this.play = play;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitViewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitViewVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.daltavia.core.uikit.R.layout.uikit_view_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitViewVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so the throw below can name it. For example, if cover
    // were missing, the message would name cover even though video_view had been found.
    missingId: {
      id = com.daltavia.core.uikit.R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.loading;
      // The found view is cast to ContentLoadingProgressBar at this assignment, so a plain
      // ProgressBar under loading throws a ClassCastException here rather than taking the break.
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new UikitViewVideoBinding((FrameLayout) rootView, videoView, cover, play, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
