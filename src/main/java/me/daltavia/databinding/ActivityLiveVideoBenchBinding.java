/*
 * Abstract holder for the live video bench layout. A back button, three RtcVideoView panels and
 * two start buttons are stored once by the constructor for callers to use directly.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.rtc.view.RtcVideoView;

public abstract class ActivityLiveVideoBenchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RtcVideoView femaleRtcView;

  @NonNull
  public final RtcVideoView maleRtcView;

  @NonNull
  public final RtcVideoView presenterRtcView;

  @NonNull
  public final Button startLiveBtn;

  @NonNull
  public final Button startSevensLiveBtn;

  /**
   * The three video views are separate parameters of the same type, so their order matters:
   * female, then male, then presenter.
   */
  public ActivityLiveVideoBenchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backBtn, RtcVideoView femaleRtcView,
      RtcVideoView maleRtcView, RtcVideoView presenterRtcView, Button startLiveBtn,
      Button startSevensLiveBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.femaleRtcView = femaleRtcView;
    this.maleRtcView = maleRtcView;
    this.presenterRtcView = presenterRtcView;
    this.startLiveBtn = startLiveBtn;
    this.startSevensLiveBtn = startSevensLiveBtn;
  }
}
