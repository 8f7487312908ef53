/*
 * Declares the two include handles for the garden-other item layout: the head and the garden
 * message body. The inflate methods load R.layout.ui_layout_item_garden_other. The subclass fills
 * both final fields from its slot array before inflate returns.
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

public abstract class UiLayoutItemGardenOtherBinding extends ViewDataBinding {

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOther;

  @NonNull
  public final MessageItemGardenBinding includeLayout;

  /**
   * Stores the include handles. The subclass passes a field count of two, one per include it
   * observes.
   */
  public UiLayoutItemGardenOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UiPartLayoutHeadOtherBinding headOther,
      MessageItemGardenBinding includeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headOther = headOther;
    this.includeLayout = includeLayout;
  }

  @NonNull
  public static UiLayoutItemGardenOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default data binding component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemGardenOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UiLayoutItemGardenOtherBinding>inflateInternal(inflater, R.layout.ui_layout_item_garden_other, root, attachToRoot, component);
  }
}
