/*
 * Declares typed handles for the views of the layout_matchmaker_watch_video resource, along with
 * the static factories that create or attach them. The inflate overloads that take no component
 * fetch DataBindingUtil's default component and forward to the overloads that take one. Those
 * overloads hand the layout id to ViewDataBinding.inflateInternal, and bind does the same for a
 * view that already exists. The five public fields are final and set once in the constructor, so
 * they can be read as soon as a factory returns.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.view.common.CustomVideoView;

public abstract class LayoutMatchmakerWatchVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar seekbarVideo;

  @NonNull
  public final TextView tvProgressValue;

  @NonNull
  public final com.daltavia.ui.base.view.EmptyControlVideoView vvFullScreen;

  @NonNull
  public final CustomVideoView vvFullScreenSpare;

  /**
   * Only a subclass calls this, after it has looked the views up; the watch-video implementation
   * below passes zero for _localFieldCount because it observes nothing.
   */
  protected LayoutMatchmakerWatchVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      ProgressBar seekbarVideo,
      TextView tvProgressValue,
      com.daltavia.ui.base.view.EmptyControlVideoView vvFullScreen,
      CustomVideoView vvFullScreenSpare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.seekbarVideo = seekbarVideo;
    this.tvProgressValue = tvProgressValue;
    this.vvFullScreen = vvFullScreen;
    this.vvFullScreenSpare = vvFullScreenSpare;
  }

  @NonNull
  public static LayoutMatchmakerWatchVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMatchmakerWatchVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root still supplies layout params, but the new view is
    // not added to it.
    return ViewDataBinding.<LayoutMatchmakerWatchVideoBinding>inflateInternal(inflater, R.layout.layout_matchmaker_watch_video, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMatchmakerWatchVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMatchmakerWatchVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent gives the returned root no layout params from a container, so the caller must
    // add it to a view tree.
    return ViewDataBinding.<LayoutMatchmakerWatchVideoBinding>inflateInternal(inflater, R.layout.layout_matchmaker_watch_video, null, false, component);
  }

  public static LayoutMatchmakerWatchVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMatchmakerWatchVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from this layout resource.
    return (LayoutMatchmakerWatchVideoBinding)bind(component, view, R.layout.layout_matchmaker_watch_video);
  }
}
