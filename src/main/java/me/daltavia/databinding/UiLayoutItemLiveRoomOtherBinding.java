/*
 * Declares the part-binding and view fields of the ui_layout_item_live_room_other layout and
 * inflates that layout into a binding. The concrete subclass fills these fields from the views it
 * maps.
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

public abstract class UiLayoutItemLiveRoomOtherBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOtherBinding;

  @NonNull
  public final LiveShareCardView shareCardView;

  public UiLayoutItemLiveRoomOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadOtherBinding headOtherBinding, LiveShareCardView shareCardView) {
    // _localFieldCount tells the base class how many observed fields to track; the subclass passes
    // 2, one for each part.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headOtherBinding = headOtherBinding;
    this.shareCardView = shareCardView;
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemLiveRoomOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot set to true, the inflated view is added to root; with false, root only
    // supplies layout parameters. The component is handed on to the binding that is created.
    return ViewDataBinding.<UiLayoutItemLiveRoomOtherBinding>inflateInternal(inflater, R.layout.ui_layout_item_live_room_other, root, attachToRoot, component);
  }

  @NonNull
  public static UiLayoutItemLiveRoomOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the default component from DataBindingUtil, which can be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
