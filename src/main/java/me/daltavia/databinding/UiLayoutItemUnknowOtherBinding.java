/*
 * Declares the unknow-other item binding, exposing the nested head-other binding for the part
 * included in its layout. The constructor receives that binding and the content text view from a
 * subclass. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.ui_layout_item_unknow_other.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemUnknowOtherBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutHeadOtherBinding headOther;

  /**
   * The field is set once here; headOther is final and non-null for the binding's life.
   */
  public UiLayoutItemUnknowOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UiPartLayoutHeadOtherBinding headOther, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headOther = headOther;
  }

  @NonNull
  public static UiLayoutItemUnknowOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemUnknowOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_unknow_other, root, attachToRoot, component);
  }
}
