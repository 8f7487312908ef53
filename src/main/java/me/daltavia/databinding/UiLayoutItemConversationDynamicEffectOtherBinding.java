/*
 * Typed holder for a message item made of two included sub-layouts and a content text view. It
 * exposes the nested bindings for the date-time part and the head part, plus tvContent for text
 * that can show emoji. Both inflate methods go through ViewDataBinding.inflateInternal with the
 * layout resource, and the concrete subclass links the nested bindings to this one.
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

public abstract class UiLayoutItemConversationDynamicEffectOtherBinding extends ViewDataBinding {
  /**
   * Binding of an included layout. The subclass makes it contained, so its rebinding happens in
   * this binding's pass.
   */
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOther;

  @NonNull
  public final UiKitEmojiconGifTextView tvContent;

  /**
   * Arguments come from the subclass's six-slot array. _localFieldCount is 2 there, one for each
   * nested binding.
   */
  public UiLayoutItemConversationDynamicEffectOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadOtherBinding headOther, ImageView ivShake, UiKitEmojiconGifTextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headOther = headOther;
    this.tvContent = tvContent;
  }

  @NonNull
  public static UiLayoutItemConversationDynamicEffectOtherBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. When root is null, the inflated view stays
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemConversationDynamicEffectOtherBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast depends on the data binding mapper returning this type's subclass for the layout
    // resource.
    return ((UiLayoutItemConversationDynamicEffectOtherBinding)inflateInternal(inflater, R.layout.ui_layout_item_conversation_dynamic_effect_other, root, attachToRoot, component));
  }
}
