/*
 * Exposes the views of the activity_video_ring layout as eight final typed fields. These include a
 * background and avatar image, nickname, invite and price texts with their LinearLayout, and a
 * VideoCallInView. The static factories all pass R.layout.activity_video_ring to ViewDataBinding's
 * inflateInternal or bind, which create the matching subclass. The short overloads first resolve
 * DataBindingUtil's default component and forward it to the deprecated overloads that take a
 * component.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.live.call.view.VideoCallInView;

public abstract class ActivityVideoRingBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned only in the constructor.
   */
  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final VideoCallInView videoCallInView;

  @NonNull
  public final ImageView imgCupid;

  @NonNull
  public final TextView txtInviteDesc;

  @NonNull
  public final TextView txtNickname;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final LinearLayout layoutPrice;

  /**
   * Parameters follow field declaration order. imgAvatar, imgBg and imgCupid are all ImageView and
   * the three texts are all TextView, so a wrong order still compiles but swaps views.
   */
  protected ActivityVideoRingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgAvatar,
      ImageView imgBg,
      VideoCallInView videoCallInView,
      ImageView imgCupid,
      TextView txtInviteDesc,
      TextView txtNickname,
      TextView txtPrice,
      LinearLayout layoutPrice) {
    // _localFieldCount goes straight to the base class, which tracks that many observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAvatar = imgAvatar;
    this.imgBg = imgBg;
    this.videoCallInView = videoCallInView;
    this.imgCupid = imgCupid;
    this.txtInviteDesc = txtInviteDesc;
    this.txtNickname = txtNickname;
    this.txtPrice = txtPrice;
    this.layoutPrice = layoutPrice;
  }

  @NonNull
  public static ActivityVideoRingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Resolves the default component and forwards, so every inflate path shares one
    // inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoRingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root may be null. With attachToRoot false, it only shapes the layout parameters of the
    // inflated views.
    return ViewDataBinding.<ActivityVideoRingBinding>inflateInternal(inflater, R.layout.activity_video_ring, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoRingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent: the returned binding's root view is not attached anywhere yet.
    return ViewDataBinding.<ActivityVideoRingBinding>inflateInternal(inflater, R.layout.activity_video_ring, null, false, component);
  }

  public static ActivityVideoRingBinding bind(@NonNull View view) {
    // For a view already inflated from activity_video_ring; the default component is supplied
    // here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoRingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, and the result is cast to this type.
    return (ActivityVideoRingBinding)bind(component, view, R.layout.activity_video_ring);
  }
}
