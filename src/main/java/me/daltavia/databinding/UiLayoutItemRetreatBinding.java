/*
 * Gives typed access to the two text views of the retreat item layout and inflates that layout.
 * Both inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.ui_layout_item_retreat, which builds the concrete binding and hands back the views it
 * found.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemRetreatBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvRetreat;

  @NonNull
  public final TextView tvRetreatHint;

  /**
   * Called by the concrete subclass with views it has already located, so these final fields are
   * set once and never change.
   */
  public UiLayoutItemRetreatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llRetreat, TextView tvRetreat, TextView tvRetreatHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRetreat = tvRetreat;
    this.tvRetreatHint = tvRetreatHint;
  }

  @NonNull
  public static UiLayoutItemRetreatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemRetreatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_retreat, root, attachToRoot, component);
  }
}
