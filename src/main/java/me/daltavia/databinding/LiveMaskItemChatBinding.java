/*
 * Gives typed, non-null handles to the sixteen id-bearing views of the live_mask_item_chat layout,
 * along with the static methods that produce them. inflate passes the layout resource to
 * ViewDataBinding.inflateInternal, and bind wraps a view that was already inflated from that
 * layout. LiveMaskItemChatBindingImpl, the subclass in this package, finds the views and passes
 * them to the protected constructor in a fixed order. Each overload without a component argument
 * supplies DataBindingUtil.getDefaultComponent() and delegates to the deprecated overload that
 * takes one.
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

public abstract class LiveMaskItemChatBinding extends ViewDataBinding {
  /**
   * Typed as a custom avatar class rather than a platform widget, so the view with id
   * live_mask_chat_avatar_rl must be of that class, or the cast in the subclass constructor throws
   * ClassCastException.
   */
  @NonNull
  public final com.daltavia.view.common.CustomAvatarWithRole liveMaskChatAvatarRl;

  /**
   * Exposed only as a plain View, so callers need their own cast to reach anything
   * layout-specific.
   */
  @NonNull
  public final View liveMaskChatBaseCl;

  @NonNull
  public final TextView liveMaskChatBt;

  @NonNull
  public final TextView liveMaskChatDateTv;

  @NonNull
  public final ImageView liveMaskChatEmojiIv;

  @NonNull
  public final TextView liveMaskChatGiftCount;

  @NonNull
  public final ImageView liveMaskChatGiftIv;

  @NonNull
  public final LinearLayout liveMaskChatMsgLl;

  @NonNull
  public final TextView liveMaskChatMsgTv;

  @NonNull
  public final TextView liveMaskChatNicknameTv;

  @NonNull
  public final LinearLayout liveMaskChatNoticeMsgLl;

  @NonNull
  public final View liveMaskChatNoticeRl;

  @NonNull
  public final TextView liveMaskChatNoticeTv;

  /**
   * Also a custom view class; the same cast rule as for the avatar field applies to the view with
   * id live_mask_chat_role_ll.
   */
  @NonNull
  public final com.daltavia.view.common.CustomTextWithGuard liveMaskChatRoleLl;

  @NonNull
  public final TextView liveMaskChatRoleTv;

  @NonNull
  public final TextView liveMaskChatSubNoticeTv;

  protected LiveMaskItemChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.daltavia.view.common.CustomAvatarWithRole liveMaskChatAvatarRl,
      View liveMaskChatBaseCl,
      TextView liveMaskChatBt,
      TextView liveMaskChatDateTv,
      ImageView liveMaskChatEmojiIv,
      TextView liveMaskChatGiftCount,
      ImageView liveMaskChatGiftIv,
      LinearLayout liveMaskChatMsgLl,
      TextView liveMaskChatMsgTv,
      TextView liveMaskChatNicknameTv,
      LinearLayout liveMaskChatNoticeMsgLl,
      View liveMaskChatNoticeRl,
      TextView liveMaskChatNoticeTv,
      com.daltavia.view.common.CustomTextWithGuard liveMaskChatRoleLl,
      TextView liveMaskChatRoleTv,
      TextView liveMaskChatSubNoticeTv) {
    // _localFieldCount sizes the base class's table of observed fields; the subclass passes 0
    // because this layout binds no variables.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field takes the parameter of the same name, and the parameter order must match bindings
    // slots 1 to 16 as the subclass reads them, otherwise views land in the wrong fields or the
    // casts fail.
    this.liveMaskChatAvatarRl = liveMaskChatAvatarRl;
    this.liveMaskChatBaseCl = liveMaskChatBaseCl;
    this.liveMaskChatBt = liveMaskChatBt;
    this.liveMaskChatDateTv = liveMaskChatDateTv;
    this.liveMaskChatEmojiIv = liveMaskChatEmojiIv;
    this.liveMaskChatGiftCount = liveMaskChatGiftCount;
    this.liveMaskChatGiftIv = liveMaskChatGiftIv;
    this.liveMaskChatMsgLl = liveMaskChatMsgLl;
    this.liveMaskChatMsgTv = liveMaskChatMsgTv;
    this.liveMaskChatNicknameTv = liveMaskChatNicknameTv;
    this.liveMaskChatNoticeMsgLl = liveMaskChatNoticeMsgLl;
    this.liveMaskChatNoticeRl = liveMaskChatNoticeRl;
    this.liveMaskChatNoticeTv = liveMaskChatNoticeTv;
    this.liveMaskChatRoleLl = liveMaskChatRoleLl;
    this.liveMaskChatRoleTv = liveMaskChatRoleTv;
    this.liveMaskChatSubNoticeTv = liveMaskChatSubNoticeTv;
  }

  @NonNull
  public static LiveMaskItemChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the new root is added to root; the binding is returned either way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskItemChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding for its root, cast to
    // this type.
    return ViewDataBinding.<LiveMaskItemChatBinding>inflateInternal(inflater, R.layout.live_mask_item_chat, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskItemChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is attached nowhere, and the caller must
    // add binding.getRoot() to a parent.
    return ViewDataBinding.<LiveMaskItemChatBinding>inflateInternal(inflater, R.layout.live_mask_item_chat, null, false, component);
  }

  public static LiveMaskItemChatBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from live_mask_item_chat instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskItemChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a plain ViewDataBinding keyed by the layout id, so this cast
    // assumes view is the root of live_mask_item_chat.
    return (LiveMaskItemChatBinding)bind(component, view, R.layout.live_mask_item_chat);
  }
}
