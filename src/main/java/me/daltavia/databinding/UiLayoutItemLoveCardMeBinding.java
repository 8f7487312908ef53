/*
 * Declares fields for the ui_layout_item_love_card_me layout (the date-time, head and
 * message-status parts and the gift description text) and inflates that layout into a binding. The
 * constructor receives more views than it stores, and callers can reach only these four fields.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemLoveCardMeBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadMeBinding headMeBinding;

  @NonNull
  public final UiPartLayoutMessageStatusBinding includeStatus;

  @NonNull
  public final TextView tvRealGiftDescrip;

  public UiLayoutItemLoveCardMeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadMeBinding headMeBinding, UiPartLayoutMessageStatusBinding includeStatus,
      ImageView ivRealGift, LinearLayout layoutRealGiftSendOut, TextView tvRealGiftDescrip) {
    // The subclass passes 3 observed local fields, one for each part.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headMeBinding = headMeBinding;
    this.includeStatus = includeStatus;
    this.tvRealGiftDescrip = tvRealGiftDescrip;
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemLoveCardMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id, so the binding returned is the one that data binding creates for that
    // layout. With attachToRoot set to false, root only lends layout parameters.
    return ViewDataBinding.<UiLayoutItemLoveCardMeBinding>inflateInternal(inflater, R.layout.ui_layout_item_love_card_me, root, attachToRoot, component);
  }

  @NonNull
  public static UiLayoutItemLoveCardMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
