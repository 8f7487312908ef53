/*
 * Exposes typed handles for the echo-other item layout: the included head binding and a
 * MsgButtonCardView. The static inflate methods build an instance from
 * R.layout.ui_layout_item_echo_other. The concrete subclass fills both final fields from its
 * mapped slot array, so callers can read them as soon as inflate returns.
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

import com.daltavia.ui.message.view.MsgButtonCardView;

public abstract class UiLayoutItemEchoOtherBinding extends ViewDataBinding {

  @NonNull
  public final MsgButtonCardView layoutApplyHead;

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOther;

  /**
   * Only stores the two handles. The field count goes to ViewDataBinding so it knows how many
   * local fields this binding observes.
   */
  public UiLayoutItemEchoOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UiPartLayoutHeadOtherBinding headOther, MsgButtonCardView layoutApplyHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headOther = headOther;
    this.layoutApplyHead = layoutApplyHead;
  }

  @NonNull
  public static UiLayoutItemEchoOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component is set as the data binding default, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemEchoOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UiLayoutItemEchoOtherBinding>inflateInternal(inflater, R.layout.ui_layout_item_echo_other, root, attachToRoot, component);
  }
}
