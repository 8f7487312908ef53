/*
 * Typed holder for a message item that combines three included sub-layouts with a content text
 * view. It exposes the nested bindings for the date-time part, the head part and the
 * message-status part, plus tvContent, which shows text with emoji. The inflate methods hand the
 * layout resource to ViewDataBinding.inflateInternal, which builds the concrete subclass. That
 * subclass wires the nested bindings to this one.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView;

public abstract class UiLayoutItemConversationDynamicEffectMeBinding extends ViewDataBinding {
  /**
   * Binding of an included layout, not a plain view. The subclass registers it as contained, so
   * its rebinds are driven from this binding.
   */
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadMeBinding headMe;

  @NonNull
  public final UiPartLayoutMessageStatusBinding includeStatus;

  @NonNull
  public final UiKitEmojiconGifTextView tvContent;

  /**
   * Receives the three nested bindings and the content view from the subclass's mapped array.
   * _localFieldCount is 3 there, one slot for each nested binding.
   */
  public UiLayoutItemConversationDynamicEffectMeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadMeBinding headMe, UiPartLayoutMessageStatusBinding includeStatus,
      ImageView ivShake, UiKitEmojiconGifTextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headMe = headMe;
    this.includeStatus = includeStatus;
    this.tvContent = tvContent;
  }

  @NonNull
  public static UiLayoutItemConversationDynamicEffectMeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component. With a null root, LayoutInflater ignores
    // attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemConversationDynamicEffectMeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal returns the binding the data binding mapper builds for this resource. The
    // cast expects this type's subclass.
    return ((UiLayoutItemConversationDynamicEffectMeBinding)inflateInternal(inflater, R.layout.ui_layout_item_conversation_dynamic_effect_me, root, attachToRoot, component));
  }
}
