/*
 * Gives direct, typed access to the views of the view_video_call layout through plain view
 * binding, with no data binding, variables or rebinding. inflate inflates the layout and hands its
 * root to bind. bind looks up each child by id once and stores the results in final fields.
 * getRoot returns the top-level FrameLayout, which callers add to a container when they do not ask
 * inflate to attach it.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daltavia.ui.live.base.view.AgoraNetView;

import me.daltavia.R;

/**
 * View binding of view_video_call: the two video frames, the camera-off covers, the call timer and
 * the network quality label.
 */
public final class ViewVideoCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bigVideoLayout;

  @NonNull
  public final LinearLayout remoteCameraOffLayout;

  @NonNull
  public final TextView remoteLoadingText;

  @NonNull
  public final FrameLayout smallVideoLayout;

  @NonNull
  public final LinearLayout localCameraOffLayout;

  @NonNull
  public final TextView callDurationText;

  @NonNull
  public final AgoraNetView netQualityView;

  private ViewVideoCallBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bigVideoLayout,
      @NonNull LinearLayout remoteCameraOffLayout, @NonNull TextView remoteLoadingText,
      @NonNull FrameLayout smallVideoLayout, @NonNull LinearLayout localCameraOffLayout,
      @NonNull TextView callDurationText, @NonNull AgoraNetView netQualityView) {
    this.rootView = rootView;
    this.bigVideoLayout = bigVideoLayout;
    this.remoteCameraOffLayout = remoteCameraOffLayout;
    this.remoteLoadingText = remoteLoadingText;
    this.smallVideoLayout = smallVideoLayout;
    this.localCameraOffLayout = localCameraOffLayout;
    this.callDurationText = callDurationText;
    this.netQualityView = netQualityView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so parent only supplies layout parameters; the
    // decision to attach is made by the explicit addView below.
    View root = inflater.inflate(R.layout.view_video_call, parent, false);
    if (attachToParent) {
      // Adds the inflated root as the last child of parent only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoCallBinding bind(@NonNull View rootView) {
    // The root view must be a FrameLayout for this cast. Each findViewById result takes the type
    // of the constructor parameter it feeds, such as AgoraNetView for netQualityView, and all
    // lookups run once here.
    return new ViewVideoCallBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.bigVideoLayout),
        rootView.findViewById(R.id.remoteCameraOffLayout),
        rootView.findViewById(R.id.remoteLoadingText),
        rootView.findViewById(R.id.smallVideoLayout),
        rootView.findViewById(R.id.localCameraOffLayout),
        rootView.findViewById(R.id.callDurationText),
        rootView.findViewById(R.id.netQualityView));
  }
}
