/*
 * Holds typed references to ten views of the activity_cupid layout, among them the app's
 * VideoPlayerView, and offers static factories that inflate that layout or bind to an already
 * inflated tree. The overloads without a component argument forward with DataBindingUtil's default
 * component to the component-taking forms, which hand the layout id to ViewDataBinding so it
 * builds the concrete binding. All ten fields are final and assigned once by the protected
 * constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.view.common.VideoPlayerView;

public abstract class ActivityCupidBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView nickText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A child view, not the binding's root; the root element of this layout is a separate
   * FrameLayout held by the concrete binding.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final TextView videoCallButton;

  /**
   * Typed as the app's VideoPlayerView, so the layout view supplied here must be that class.
   */
  @NonNull
  public final VideoPlayerView videoView;

  /**
   * The ten views must be passed in this parameter order, since each is stored by position.
   */
  protected ActivityCupidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage,
      ImageView backgroundImage,
      LinearLayout headerLayout,
      TextView infoText,
      TextView nickText,
      ProgressBar progressBar,
      RelativeLayout rootLayout,
      LinearLayout tagsLayout,
      TextView videoCallButton,
      VideoPlayerView videoView) {
    // _localFieldCount is how many observable fields ViewDataBinding will watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.backgroundImage = backgroundImage;
    this.headerLayout = headerLayout;
    this.infoText = infoText;
    this.nickText = nickText;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.tagsLayout = tagsLayout;
    this.videoCallButton = videoCallButton;
    this.videoView = videoView;
  }

  @NonNull
  public static ActivityCupidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCupidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the concrete binding ViewDataBinding creates.
    return ViewDataBinding.<ActivityCupidBinding>inflateInternal(inflater, R.layout.activity_cupid, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCupidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCupidBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false return a detached tree the caller must attach.
    return ViewDataBinding.<ActivityCupidBinding>inflateInternal(inflater, R.layout.activity_cupid, null, false, component);
  }

  public static ActivityCupidBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCupidBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the binding created for this layout id to this type.
    return (ActivityCupidBinding)bind(component, view, R.layout.activity_cupid);
  }
}
