/*
 * Binds the rtc_view_video layout. inflate reads the layout and hands its root to bind, which
 * looks up three required children by id in a fixed order and keeps them, with the root, in final
 * fields. bind stops at the first child it cannot find and throws with that child's resource name,
 * so a binding it returns always holds all three views.
 */
package com.daltavia.core.rtc.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class RtcViewVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout c;

  @NonNull
  public final TextureView d;

  @NonNull
  public final FrameLayout e;

  private RtcViewVideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout c, @NonNull TextureView d, @NonNull FrameLayout e) {
    this.rootView = rootView;
    this.c = c;
    this.d = d;
    this.e = e;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtcViewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtcViewVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.daltavia.core.rtc.R.layout.rtc_view_video, parent, false);
    // Attaching happens here rather than in the inflater call above, so a true flag with a null
    // parent throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtcViewVideoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break out of this block, it still names the
    // view that was missing.
    missingId: {
      id = com.daltavia.core.rtc.R.id.rtc_video_container;
      FrameLayout c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = com.daltavia.core.rtc.R.id.rtc_local_preview;
      TextureView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = com.daltavia.core.rtc.R.id.rtc_remote_container;
      FrameLayout e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      return new RtcViewVideoBinding((FrameLayout) rootView, c, d, e);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
