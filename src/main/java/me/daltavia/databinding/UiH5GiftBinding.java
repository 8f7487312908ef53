/*
 * Abstract binding for the H5 gift screen, exposing its ConversationGiftEffectView. The static
 * bind methods attach this binding to a view already inflated from R.layout.ui_h5_gift rather than
 * inflating one.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.ConversationGiftEffectView;

public abstract class UiH5GiftBinding extends ViewDataBinding {
  @NonNull
  public final ConversationGiftEffectView giftEffectView;

  public UiH5GiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConversationGiftEffectView giftEffectView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftEffectView = giftEffectView;
  }

  /**
   * Uses DataBindingUtil's default component.
   */
  public static UiH5GiftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiH5GiftBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type for R.layout.ui_h5_gift.
    return (UiH5GiftBinding)bind(component, view, R.layout.ui_h5_gift);
  }
}
