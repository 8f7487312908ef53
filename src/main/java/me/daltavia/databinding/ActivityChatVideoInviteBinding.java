/*
 * Holds typed references to the eight views of the activity_chat_video_invite layout, five
 * TextViews, one ImageView and two app view classes, and supplies static factories to inflate that
 * layout or bind to an already inflated tree. The overloads without a component use
 * DataBindingUtil's default component and forward to the component-taking forms, which pass the
 * layout id to ViewDataBinding so it can create the matching concrete binding. All fields are
 * final and assigned once in the protected constructor, so any subclass must supply every view at
 * construction.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitWaveView;
import com.daltavia.view.common.Loading;

public abstract class ActivityChatVideoInviteBinding extends ViewDataBinding {
  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView descText;

  /**
   * Declared as the app's Loading type, so the view handed in must be an instance of that class.
   */
  @NonNull
  public final Loading loading;

  @NonNull
  public final TextView refuseButton;

  /**
   * Declared as UiKitWaveView, so the view handed in must be an instance of that class.
   */
  @NonNull
  public final UiKitWaveView waveView;

  /**
   * Arguments must arrive in this order, since each is stored into the field of the same position.
   */
  protected ActivityChatVideoInviteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView acceptButton,
      ImageView avatar,
      TextView cancelButton,
      TextView countdownText,
      TextView descText,
      Loading loading,
      TextView refuseButton,
      UiKitWaveView waveView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.avatar = avatar;
    this.cancelButton = cancelButton;
    this.countdownText = countdownText;
    this.descText = descText;
    this.loading = loading;
    this.refuseButton = refuseButton;
    this.waveView = waveView;
  }

  /**
   * Delegates with DataBindingUtil's default component.
   */
  @NonNull
  public static ActivityChatVideoInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatVideoInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChatVideoInviteBinding>inflateInternal(inflater, R.layout.activity_chat_video_invite, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatVideoInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatVideoInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false the root view is returned detached and must be
    // added to a hierarchy by the caller.
    return ViewDataBinding.<ActivityChatVideoInviteBinding>inflateInternal(inflater, R.layout.activity_chat_video_invite, null, false, component);
  }

  public static ActivityChatVideoInviteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatVideoInviteBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks ViewDataBinding for the binding of this layout on the given view and narrows it to this
    // type.
    return (ActivityChatVideoInviteBinding)bind(component, view, R.layout.activity_chat_video_invite);
  }
}
