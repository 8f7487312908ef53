/*
 * Exposes the views of a video call screen as public, final, non-null fields: a loading overlay
 * layout with its text and Loading indicator, a TextLoadingView, and the VideoCallView. A subclass
 * locates the views and hands them to the protected constructor, which stores each one once.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.base.view.TextLoadingView;
import com.daltavia.ui.live.call.view.VideoCallView;
import com.daltavia.view.common.Loading;

public abstract class ActivityVideoCallBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout loadLayout;

  @NonNull
  public final TextView loadText;

  @NonNull
  public final Loading progressBar;

  @NonNull
  public final TextLoadingView textLoadingView;

  @NonNull
  public final VideoCallView videoChatView;

  /**
   * _localFieldCount is passed straight to the base class. The remaining arguments are positional
   * and must arrive in the order the fields are assigned.
   */
  protected ActivityVideoCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout loadLayout, TextView loadText, Loading progressBar,
      TextLoadingView textLoadingView, VideoCallView videoChatView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadLayout = loadLayout;
    this.loadText = loadText;
    this.progressBar = progressBar;
    this.textLoadingView = textLoadingView;
    this.videoChatView = videoChatView;
  }
}
