/*
 * Declares the typed handles for ui_layout_item_wechat_me and the factories that inflate it. The
 * handles are the date-time, head-me and message-status sub-bindings plus a MsgButtonCardView. The
 * concrete subclass fills these from its mapped view array and wires the sub-bindings to itself.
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

public abstract class UiLayoutItemWechatMeBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadMeBinding headMeBinding;

  @NonNull
  public final UiPartLayoutMessageStatusBinding includeStatus;

  @NonNull
  public final MsgButtonCardView layoutApplyHead;

  public UiLayoutItemWechatMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadMeBinding headMeBinding,
      UiPartLayoutMessageStatusBinding includeStatus, MsgButtonCardView layoutApplyHead) {
    // The subclass passes 3, a listener slot for each included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headMeBinding = headMeBinding;
    this.includeStatus = includeStatus;
    this.layoutApplyHead = layoutApplyHead;
  }

  @NonNull
  public static UiLayoutItemWechatMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form using the library's default component, which is null
    // unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemWechatMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation is by resource id, and attachToRoot follows LayoutInflater rules.
    return ViewDataBinding.<UiLayoutItemWechatMeBinding>inflateInternal(inflater, R.layout.ui_layout_item_wechat_me, root, attachToRoot, component);
  }
}
