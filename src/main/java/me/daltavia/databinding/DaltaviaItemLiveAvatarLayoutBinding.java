/*
 * Exposes sixteen views of one item layout as final fields and offers static factories to inflate
 * that layout or bind to an inflated one. Seven of the fields are plain View, so callers get only
 * View methods on them without a cast. The short inflate and bind overloads pass DataBindingUtil's
 * default component to deprecated overloads that hand the layout resource id to ViewDataBinding.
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

import com.daltavia.core.uikit.view.UiKitWaveView;
import com.daltavia.ui.base.view.CustomSVGAImageView;

public abstract class DaltaviaItemLiveAvatarLayoutBinding extends ViewDataBinding {
  /**
   * Typed as View, as are badgeView, guestOffline, presenterOffline, presenterTag, speakerWave and
   * vipTag, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View avatarBorder;

  @NonNull
  public final View badgeView;

  @NonNull
  public final View guestOffline;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageMicState;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final LinearLayout micLayout;

  @NonNull
  public final ImageView presenterMic;

  @NonNull
  public final View presenterOffline;

  @NonNull
  public final View presenterTag;

  @NonNull
  public final View speakerWave;

  @NonNull
  public final CustomSVGAImageView speakingEffect;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textRole;

  @NonNull
  public final View vipTag;

  @NonNull
  public final UiKitWaveView waveView;

  /**
   * Arguments are positional, and the seven View ones accept any view, so an out-of-order call
   * compiles; the implementation passes them in its id table order, slots 1 to 16.
   */
  protected DaltaviaItemLiveAvatarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View avatarBorder,
      View badgeView,
      View guestOffline,
      ImageView imageAvatar,
      ImageView imageMicState,
      ImageView micIcon,
      LinearLayout micLayout,
      ImageView presenterMic,
      View presenterOffline,
      View presenterTag,
      View speakerWave,
      CustomSVGAImageView speakingEffect,
      TextView textName,
      TextView textRole,
      View vipTag,
      UiKitWaveView waveView) {
    // _localFieldCount is the number of observable fields tracked; the shown implementation passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarBorder = avatarBorder;
    this.badgeView = badgeView;
    this.guestOffline = guestOffline;
    this.imageAvatar = imageAvatar;
    this.imageMicState = imageMicState;
    this.micIcon = micIcon;
    this.micLayout = micLayout;
    this.presenterMic = presenterMic;
    this.presenterOffline = presenterOffline;
    this.presenterTag = presenterTag;
    this.speakerWave = speakerWave;
    this.speakingEffect = speakingEffect;
    this.textName = textName;
    this.textRole = textRole;
    this.vipTag = vipTag;
    this.waveView = waveView;
  }

  @NonNull
  public static DaltaviaItemLiveAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true the inflated view
    // is also added.
    return ViewDataBinding.<DaltaviaItemLiveAvatarLayoutBinding>inflateInternal(inflater, R.layout.daltavia_item_live_avatar_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemLiveAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so no parent-derived layout parameters apply.
    return ViewDataBinding.<DaltaviaItemLiveAvatarLayoutBinding>inflateInternal(inflater, R.layout.daltavia_item_live_avatar_layout, null, false, component);
  }

  public static DaltaviaItemLiveAvatarLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemLiveAvatarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding ViewDataBinding returns for this layout's resource id.
    return (DaltaviaItemLiveAvatarLayoutBinding)bind(component, view, R.layout.daltavia_item_live_avatar_layout);
  }
}
