/*
 * Declares the typed handles for the ui_layout_item_video_invite_other layout and offers the
 * inflate factories. The layout carries a date-time and a head-other sub-binding plus a video text
 * view. Its concrete subclass maps the view tree and passes the pieces to this constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemVideoInviteOtherBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOtherBinding;

  @NonNull
  public final TextView msgVideoText;

  public UiLayoutItemVideoInviteOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadOtherBinding headOtherBinding, LinearLayout msgItemVideoLayout,
      TextView msgVideoText) {
    // The subclass passes 2 here, one listener slot for each included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headOtherBinding = headOtherBinding;
    this.msgVideoText = msgVideoText;
  }

  @NonNull
  public static UiLayoutItemVideoInviteOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, but with the library's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemVideoInviteOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation is by resource id, and the result is the binding the library builds for that
    // layout.
    return ViewDataBinding.<UiLayoutItemVideoInviteOtherBinding>inflateInternal(inflater, R.layout.ui_layout_item_video_invite_other, root, attachToRoot, component);
  }
}
