/*
 * Declares the typed view holder for the ui_layout_item_live_room_me layout. It exposes a
 * date-time include, a head include, a message-status include and a LiveShareCardView. Either
 * inflate overload passes the layout id to the data-binding runtime, which constructs the matching
 * subclass; the result is cast back to this type. The constructor also receives a Barrier that it
 * does not keep.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.LiveShareCardView;

public abstract class UiLayoutItemLiveRoomMeBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadMeBinding headMeBinding;

  @NonNull
  public final UiPartLayoutMessageStatusBinding includeStatus;

  @NonNull
  public final LiveShareCardView liveShareCardView;

  /**
   * Only subclasses call this, passing each located view or child binding in the order they map
   * them.
   */
  public UiLayoutItemLiveRoomMeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadMeBinding headMeBinding,
      UiPartLayoutMessageStatusBinding includeStatus, LiveShareCardView liveShareCardView) {
    // _localFieldCount sets how many observed child bindings the base class tracks for this
    // instance.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headMeBinding = headMeBinding;
    this.includeStatus = includeStatus;
    this.liveShareCardView = liveShareCardView;
  }

  /**
   * Falls back to the default binding component. The root argument may be null, in which case
   * nothing is attached whatever attachToRoot says.
   */
  @NonNull
  public static UiLayoutItemLiveRoomMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemLiveRoomMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The runtime resolves this layout id to a subclass of this type, so the cast holds.
    return (UiLayoutItemLiveRoomMeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_live_room_me, root, attachToRoot, bindingComponent);
  }
}
