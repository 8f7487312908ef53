/*
 * Abstract binding for the ui_layout_item_cover_me layout. It holds the head and status
 * sub-bindings and the card view as final fields. The static inflate methods inflate that layout
 * through ViewDataBinding.inflateInternal, which returns a concrete subclass whose constructor
 * fills these fields.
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

import com.daltavia.ui.message.view.MsgCardView;

public abstract class UiLayoutItemCoverMeBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutHeadMeBinding head;

  @NonNull
  public final UiPartLayoutMessageStatusBinding status;

  @NonNull
  public final MsgCardView card;

  /**
   * Only stores the references it is given; the concrete subclass passes the objects it has
   * already mapped from the inflated view tree.
   */
  public UiLayoutItemCoverMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UiPartLayoutHeadMeBinding head, UiPartLayoutMessageStatusBinding status, MsgCardView card) {
    super(_bindingComponent, _root, _localFieldCount);
    this.head = head;
    this.status = status;
    this.card = card;
  }

  /**
   * Passes DataBindingUtil's default component to the four-argument overload, so callers that need
   * no custom component can stay off the deprecated method.
   */
  @NonNull
  public static UiLayoutItemCoverMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemCoverMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_cover_me, root, attachToRoot, component);
  }
}
