/*
 * Binds the uikit_component_media_preview layout, whose FrameLayout root holds six required
 * descendants, among them a ViewPager, a UiKitVideoView and a LinearLayout. bind looks them up in
 * a fixed order, each by its own id, and the first one missing aborts the binding with a
 * NullPointerException naming that id. Otherwise the constructor stores all six with the root, and
 * the fields stay fixed for the life of the binding.
 */
package com.daltavia.core.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.daltavia.core.uikit.view.UiKitVideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class UikitComponentMediaPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each one-letter field holds the descendant found under the id assigned just before its lookup
   * in bind, from z for media_preview_pager through A for media_preview_confirm.
   */
  @NonNull
  public final ViewPager z;

  @NonNull
  public final UiKitVideoView v;

  @NonNull
  public final LinearLayout x;

  /**
   * Typed only as View, so any widget under media_preview_top_bar passes the lookup.
   */
  @NonNull
  public final View y;

  @NonNull
  public final ImageView w;

  @NonNull
  public final ImageView A;

  private UikitComponentMediaPreviewBinding(@NonNull FrameLayout rootView, @NonNull ViewPager z, @NonNull UiKitVideoView v, @NonNull LinearLayout x, @NonNull View y, @NonNull ImageView w, @NonNull ImageView A) {
    this.rootView = rootView;
    this.z = z;
    this.v = v;
    this.x = x;
    this.y = y;
    this.w = w;
    this.A = A;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitComponentMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitComponentMediaPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies the layout parameters for the root's layout_ attributes;
    // attaching stays off here and is done below only when asked.
    View root = inflater.inflate(com.daltavia.core.uikit.R.layout.uikit_component_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitComponentMediaPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.daltavia.core.uikit.R.id.media_preview_pager;
      ViewPager z = ViewBindings.findChildViewById(rootView, id);
      if (z == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.media_preview_video;
      UiKitVideoView v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.media_preview_indicator;
      LinearLayout x = ViewBindings.findChildViewById(rootView, id);
      if (x == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.media_preview_top_bar;
      View y = ViewBindings.findChildViewById(rootView, id);
      if (y == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.media_preview_back;
      ImageView w = ViewBindings.findChildViewById(rootView, id);
      if (w == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.media_preview_confirm;
      ImageView A = ViewBindings.findChildViewById(rootView, id);
      if (A == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here, after
      // every child has already been found.
      return new UikitComponentMediaPreviewBinding((FrameLayout) rootView, z, v, x, y, w, A);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
