/*
 * Abstract binding for the ui_layout_item_cover_other layout, with one included head binding and a
 * card view. Its inflate methods go through ViewDataBinding.inflateInternal, which returns the
 * concrete subclass that fills both fields.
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

public abstract class UiLayoutItemCoverOtherBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutHeadOtherBinding head;

  @NonNull
  public final MsgCardView card;

  /**
   * Keeps only head and card; the component, root and local field count go up to ViewDataBinding.
   */
  public UiLayoutItemCoverOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UiPartLayoutHeadOtherBinding head, MsgCardView card) {
    super(_bindingComponent, _root, _localFieldCount);
    this.head = head;
    this.card = card;
  }

  /**
   * Uses DataBindingUtil's default component rather than the deprecated overload's explicit one.
   */
  @NonNull
  public static UiLayoutItemCoverOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemCoverOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_cover_other, root, attachToRoot, component);
  }
}
