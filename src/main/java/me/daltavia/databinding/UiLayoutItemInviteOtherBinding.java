/*
 * Declares the typed view holder for the ui_layout_item_invite_other layout. It exposes a Button,
 * a date-time include, a head include and two TextViews. The inflate overloads delegate to the
 * data-binding runtime with this layout id, which builds the concrete subclass; the result is cast
 * back to this type. The Barrier and ConstraintLayout passed to the constructor are accepted but
 * not stored.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemInviteOtherBinding extends ViewDataBinding {
  @NonNull
  public final Button inviteButton;

  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOtherBinding;

  @NonNull
  public final TextView consumeTipsView;

  @NonNull
  public final TextView tvConsumeTipsInviteAgain;

  /**
   * Each argument is filled by a subclass from its mapped slot array; fields here take whatever
   * view sits in that slot, whatever its id.
   */
  public UiLayoutItemInviteOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, Button inviteButton,
      UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadOtherBinding headOtherBinding,
      ConstraintLayout layoutInviteAgain, TextView consumeTipsView, TextView tvConsumeTipsInviteAgain) {
    // _localFieldCount is the number of child bindings the subclass observes for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.inviteButton = inviteButton;
    this.includeDateTime = includeDateTime;
    this.headOtherBinding = headOtherBinding;
    this.consumeTipsView = consumeTipsView;
    this.tvConsumeTipsInviteAgain = tvConsumeTipsInviteAgain;
  }

  /**
   * Uses the default binding component; with attachToRoot false the row is returned unattached,
   * ready for a list container to add.
   */
  @NonNull
  public static UiLayoutItemInviteOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemInviteOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal builds the subclass registered for this layout id, so the cast does not fail
    // for it.
    return (UiLayoutItemInviteOtherBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_invite_other, root, attachToRoot, bindingComponent);
  }
}
