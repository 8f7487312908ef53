/*
 * Exposes the single tvRoseCount TextView of layout_luckiebox_norose_dialog, set once by the
 * protected constructor, with static inflate and bind entry points. Inflate overloads reach
 * ViewDataBinding.inflateInternal with the layout id, and bind overloads reach
 * ViewDataBinding.bind. The forms without a component use DataBindingUtil.getDefaultComponent().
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

public abstract class LayoutLuckieboxNoroseDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvRoseCount;

  /**
   * _localFieldCount is forwarded as given; the concrete subclass passes 0.
   */
  protected LayoutLuckieboxNoroseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvRoseCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRoseCount = tvRoseCount;
  }

  @NonNull
  public static LayoutLuckieboxNoroseDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root with attachToRoot true adds the inflated view to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckieboxNoroseDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLuckieboxNoroseDialogBinding>inflateInternal(inflater, R.layout.layout_luckiebox_norose_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLuckieboxNoroseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckieboxNoroseDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Fixed to a null parent and attachToRoot false.
    return ViewDataBinding.<LayoutLuckieboxNoroseDialogBinding>inflateInternal(inflater, R.layout.layout_luckiebox_norose_dialog, null, false, component);
  }

  public static LayoutLuckieboxNoroseDialogBinding bind(@NonNull View view) {
    // Wraps an already-inflated view of this layout; the cast assumes the returned binding is of
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLuckieboxNoroseDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLuckieboxNoroseDialogBinding)bind(component, view, R.layout.layout_luckiebox_norose_dialog);
  }
}
