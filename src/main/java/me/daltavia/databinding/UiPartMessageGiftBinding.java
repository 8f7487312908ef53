/*
 * Keeps the ConversationGiftEffectView root as a final field, assigned once after ViewDataBinding
 * gets the binding component, root view and local field count.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.message.view.ConversationGiftEffectView;

public abstract class UiPartMessageGiftBinding extends ViewDataBinding {
  @NonNull
  public final ConversationGiftEffectView giftEffectView;

  public UiPartMessageGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConversationGiftEffectView giftEffectView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftEffectView = giftEffectView;
  }
}
