/*
 * Declares the three include handles for the garden-me item layout: the head, the garden message
 * body and the message status. The inflate methods load R.layout.ui_layout_item_garden_me. The
 * subclass takes each handle from its slot array, so the fields are set by the time inflate
 * returns.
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

public abstract class UiLayoutItemGardenMeBinding extends ViewDataBinding {

  @NonNull
  public final UiPartLayoutHeadMeBinding headMe;

  @NonNull
  public final MessageItemGardenBinding includeLayout;

  @NonNull
  public final UiPartLayoutMessageStatusBinding includeStatus;

  /**
   * The field order here differs from the include order in the layout. The subclass passes
   * includeLayout from slot 4 and includeStatus from slot 3.
   */
  public UiLayoutItemGardenMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UiPartLayoutHeadMeBinding headMe, MessageItemGardenBinding includeLayout,
      UiPartLayoutMessageStatusBinding includeStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headMe = headMe;
    this.includeLayout = includeLayout;
    this.includeStatus = includeStatus;
  }

  @NonNull
  public static UiLayoutItemGardenMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemGardenMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UiLayoutItemGardenMeBinding>inflateInternal(inflater, R.layout.ui_layout_item_garden_me, root, attachToRoot, component);
  }
}
