/*
 * Declares the item binding built on the risk-hint layout, exposing its positive button as a
 * StateTextView and its content text view. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.ui_layout_item_risk_hint, which produces the
 * concrete binding and its located views.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class UiLayoutItemTalnoDorBinding extends ViewDataBinding {
  @NonNull
  public final StateTextView btPositive;

  @NonNull
  public final TextView tvContent;

  /**
   * Called by the concrete subclass with views taken from its mapped bindings array; the stored
   * fields are final and fixed for the binding's life.
   */
  public UiLayoutItemTalnoDorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateTextView btPositive, ConstraintLayout layoutTalnoDor, LinearLayout layoutTitle,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPositive = btPositive;
    this.tvContent = tvContent;
  }

  @NonNull
  public static UiLayoutItemTalnoDorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemTalnoDorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here decides which tree is inflated, and so which concrete binding
    // comes back.
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_risk_hint, root, attachToRoot, component);
  }
}
