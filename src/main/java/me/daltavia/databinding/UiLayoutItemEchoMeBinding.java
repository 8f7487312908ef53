/*
 * Abstract binding for the ui_layout_item_echo_me layout. It stores the head and status
 * sub-bindings and a MsgButtonCardView. The inflate methods load that layout through
 * ViewDataBinding.inflateInternal, which yields the concrete subclass whose constructor fills
 * these fields.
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

/**
 * Binding for the outgoing echo item: head and includeStatus includes and a button card.
 */
public abstract class UiLayoutItemEchoMeBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutHeadMeBinding head;

  @NonNull
  public final UiPartLayoutMessageStatusBinding includeStatus;

  /**
   * Typed as MsgButtonCardView even though its field name mentions a head.
   */
  @NonNull
  public final MsgButtonCardView layoutApplyHead;

  /**
   * Only assigns the three references; the rest goes to ViewDataBinding.
   */
  public UiLayoutItemEchoMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UiPartLayoutHeadMeBinding head, UiPartLayoutMessageStatusBinding includeStatus,
      MsgButtonCardView layoutApplyHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.head = head;
    this.includeStatus = includeStatus;
    this.layoutApplyHead = layoutApplyHead;
  }

  /**
   * Supplies DataBindingUtil's default component so callers can avoid the deprecated overload.
   */
  @NonNull
  public static UiLayoutItemEchoMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemEchoMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by this layout's resource id; the component is passed through unchanged.
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_echo_me, root, attachToRoot, component);
  }
}
