/*
 * Exposes the single container view, llTagsContainer, of the layout_luckbox_value_view2 layout and
 * provides the static inflate and bind entry points for it. Every path ends in the library's
 * inflateInternal or bind with that layout id. DataBindingUtil's default component is used unless
 * one is passed.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class LayoutLuckboxValueView2Binding extends ViewDataBinding {
  /**
   * Set once by the subclass constructor and never reassigned.
   */
  @NonNull
  public final LinearLayout llTagsContainer;

  protected LayoutLuckboxValueView2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llTagsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTagsContainer = llTagsContainer;
  }

  @NonNull
  public static LayoutLuckboxValueView2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckboxValueView2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters. With true, the inflated view
    // is also added to root.
    return ViewDataBinding.<LayoutLuckboxValueView2Binding>inflateInternal(inflater, R.layout.layout_luckbox_value_view2, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLuckboxValueView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckboxValueView2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so no parent layout parameters apply.
    return ViewDataBinding.<LayoutLuckboxValueView2Binding>inflateInternal(inflater, R.layout.layout_luckbox_value_view2, null, false, component);
  }

  public static LayoutLuckboxValueView2Binding bind(@NonNull View view) {
    // Falls back to the default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLuckboxValueView2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this layout for the cast to hold.
    return (LayoutLuckboxValueView2Binding)bind(component, view, R.layout.layout_luckbox_value_view2);
  }
}
