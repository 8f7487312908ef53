/*
 * Declares typed handles for ui_layout_item_wechat_other and the inflate factories. The handles
 * are the date-time and head-other sub-bindings plus a MsgButtonCardView. The concrete subclass
 * builds these from its mapped view array.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.MsgButtonCardView;

public abstract class UiLayoutItemWechatOtherBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOtherBinding;

  @NonNull
  public final MsgButtonCardView layoutApplyHead;

  public UiLayoutItemWechatOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadOtherBinding headOtherBinding, MsgButtonCardView layoutApplyHead) {
    // The subclass passes 2, one listener slot for each included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headOtherBinding = headOtherBinding;
    this.layoutApplyHead = layoutApplyHead;
  }

  @NonNull
  public static UiLayoutItemWechatOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component for the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemWechatOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates by resource id and returns the binding it builds for this layout.
    return ViewDataBinding.<UiLayoutItemWechatOtherBinding>inflateInternal(inflater, R.layout.ui_layout_item_wechat_other, root, attachToRoot, component);
  }
}
