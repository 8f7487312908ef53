/*
 * Declares the typed view holder for the ui_layout_item_invite_me layout. It exposes a date-time
 * include, a head include, a message-status include and a TextView. Both inflate overloads hand
 * the layout id to the data-binding runtime, which builds the concrete subclass; the result is
 * cast back to this type. The Barrier and ConstraintLayout the constructor receives are not kept
 * in fields.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemInviteMeBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadMeBinding headMeBinding;

  @NonNull
  public final UiPartLayoutMessageStatusBinding includeStatus;

  @NonNull
  public final TextView inviteTextView;

  /**
   * Invoked by a subclass once the views are located; the arguments arrive in slot order chosen by
   * that subclass.
   */
  public UiLayoutItemInviteMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierTime, ConstraintLayout clInviteAgain,
      UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadMeBinding headMeBinding,
      UiPartLayoutMessageStatusBinding includeStatus, TextView inviteTextView) {
    // _localFieldCount tells the base class how many observed child bindings to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headMeBinding = headMeBinding;
    this.includeStatus = includeStatus;
    this.inviteTextView = inviteTextView;
  }

  /**
   * Delegates with the default binding component; attachToRoot controls whether the inflated row
   * is added to root or only sized against it.
   */
  @NonNull
  public static UiLayoutItemInviteMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemInviteMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast succeeds because the runtime maps this layout id to a subclass of this type.
    return (UiLayoutItemInviteMeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_invite_me, root, attachToRoot, bindingComponent);
  }
}
