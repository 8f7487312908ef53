/*
 * Exposes the CallGiftBtnView root as a final field set once in the constructor, while the binding
 * component, root and local field count go straight to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.message.view.CallGiftBtnView;

public abstract class UiPartMessageCallGiftBinding extends ViewDataBinding {
  @NonNull
  public final CallGiftBtnView callGiftBtnView;

  /**
   * callGiftBtnView is the root view, taken from bindings[0] in the Impl.
   */
  public UiPartMessageCallGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CallGiftBtnView callGiftBtnView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callGiftBtnView = callGiftBtnView;
  }
}
