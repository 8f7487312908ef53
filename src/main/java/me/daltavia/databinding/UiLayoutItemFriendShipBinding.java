/*
 * Holds the single typed handle, a FriendshipUnlockCardMsg, for the friend-ship item layout. The
 * inflate methods build it from R.layout.ui_layout_item_friend_ship, and the concrete subclass
 * assigns the view once in its constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.FriendshipUnlockCardMsg;

public abstract class UiLayoutItemFriendShipBinding extends ViewDataBinding {

  @NonNull
  public final FriendshipUnlockCardMsg friendshipUnlockCard;

  /**
   * Stores the card view. The field count is passed to ViewDataBinding, and the subclass passes
   * zero because nothing here is observed.
   */
  public UiLayoutItemFriendShipBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FriendshipUnlockCardMsg friendshipUnlockCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.friendshipUnlockCard = friendshipUnlockCard;
  }

  @NonNull
  public static UiLayoutItemFriendShipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemFriendShipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules: when it is false, root only supplies layout
    // parameters.
    return ViewDataBinding.<UiLayoutItemFriendShipBinding>inflateInternal(inflater, R.layout.ui_layout_item_friend_ship, root, attachToRoot, component);
  }
}
