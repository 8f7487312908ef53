/*
 * Typed handle for the daltavia_item_live_dynamic_msg_item layout. It holds fourteen final view
 * references, which a subclass fills through the protected constructor: one GiftAvatarView, two
 * ImageViews, six TextViews and five plain Views. Static inflate and bind overloads resolve a
 * component, defaulting to DataBindingUtil.getDefaultComponent(), then hand the layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind.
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

import com.daltavia.business.gift.common.widget.GiftAvatarView;

import cn.iyidui.R;

public abstract class DaltaviaItemLiveDynamicMsgItemBinding extends ViewDataBinding {
  @NonNull
  public final GiftAvatarView avatar;

  /**
   * buttonReturnGift and the four layout fields are typed only as View. Code that needs a narrower
   * widget API must cast, and the runtime class comes from the layout.
   */
  @NonNull
  public final View buttonReturnGift;

  @NonNull
  public final ImageView imageGift;

  @NonNull
  public final ImageView imageReturnGift;

  @NonNull
  public final View layoutApply;

  @NonNull
  public final View layoutGift;

  @NonNull
  public final View layoutMsg;

  @NonNull
  public final View layoutReturnGift;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textGiftContent;

  @NonNull
  public final TextView textGiftNickname;

  @NonNull
  public final TextView textMsg;

  @NonNull
  public final TextView textReturnGiftContent;

  @NonNull
  public final TextView textReturnGiftNickname;

  /**
   * The fourteen parameters arrive in alphabetical field order, from avatar to
   * textReturnGiftNickname. Nine share the type View or TextView, so a subclass that swaps two of
   * them still compiles but wires the wrong view.
   */
  protected DaltaviaItemLiveDynamicMsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GiftAvatarView avatar,
      View buttonReturnGift,
      ImageView imageGift,
      ImageView imageReturnGift,
      View layoutApply,
      View layoutGift,
      View layoutMsg,
      View layoutReturnGift,
      TextView textApply,
      TextView textGiftContent,
      TextView textGiftNickname,
      TextView textMsg,
      TextView textReturnGiftContent,
      TextView textReturnGiftNickname) {
    // The superclass receives the root and local field count before any view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.buttonReturnGift = buttonReturnGift;
    this.imageGift = imageGift;
    this.imageReturnGift = imageReturnGift;
    this.layoutApply = layoutApply;
    this.layoutGift = layoutGift;
    this.layoutMsg = layoutMsg;
    this.layoutReturnGift = layoutReturnGift;
    this.textApply = textApply;
    this.textGiftContent = textGiftContent;
    this.textGiftNickname = textGiftNickname;
    this.textMsg = textMsg;
    this.textReturnGiftContent = textReturnGiftContent;
    this.textReturnGiftNickname = textReturnGiftNickname;
  }

  @NonNull
  public static DaltaviaItemLiveDynamicMsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component may be null. It is passed through as is to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveDynamicMsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id under root and returns its binding. attachToRoot
    // decides whether the view is also added to root.
    return ViewDataBinding.<DaltaviaItemLiveDynamicMsgItemBinding>inflateInternal(inflater, R.layout.daltavia_item_live_dynamic_msg_item, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemLiveDynamicMsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveDynamicMsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root's layout params stay unresolved and the caller must attach
    // the view to a container.
    return ViewDataBinding.<DaltaviaItemLiveDynamicMsgItemBinding>inflateInternal(inflater, R.layout.daltavia_item_live_dynamic_msg_item, null, false, component);
  }

  public static DaltaviaItemLiveDynamicMsgItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemLiveDynamicMsgItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when view came from daltavia_item_live_dynamic_msg_item, since the
    // layout id decides which binding is built.
    return (DaltaviaItemLiveDynamicMsgItemBinding)bind(component, view, R.layout.daltavia_item_live_dynamic_msg_item);
  }
}
