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
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView avatarBg;

  @NonNull
  public final VideoCallInView callInView;

  @NonNull
  public final ImageView cupidIcon;

  @NonNull
  public final TextView inviteDesc;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout spendRoses;

  protected ActivityVideoRingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar,
      ImageView avatarBg,
      VideoCallInView callInView,
      ImageView cupidIcon,
      TextView inviteDesc,
      TextView nickname,
      TextView price,
      LinearLayout spendRoses) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.avatarBg = avatarBg;
    this.callInView = callInView;
    this.cupidIcon = cupidIcon;
    this.inviteDesc = inviteDesc;
    this.nickname = nickname;
    this.price = price;
    this.spendRoses = spendRoses;
  }

  @NonNull
  public static ActivityVideoRingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoRingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoRingBinding>inflateInternal(inflater, R.layout.activity_video_ring, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoRingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoRingBinding>inflateInternal(inflater, R.layout.activity_video_ring, null, false, component);
  }

  public static ActivityVideoRingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoRingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVideoRingBinding)bind(component, view, R.layout.activity_video_ring);
  }
}
