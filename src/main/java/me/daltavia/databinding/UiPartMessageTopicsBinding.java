/*
 * Exposes a LinearLayout, a HorizontalScrollView and a View as the final fields topicsLayout,
 * scrollView and divider, each assigned once after ViewDataBinding receives the binding component,
 * root and local field count.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class UiPartMessageTopicsBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout topicsLayout;

  /**
   * A caller must keep this parameter order, even though the field declarations list divider
   * first.
   */
  public UiPartMessageTopicsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout topicsLayout, HorizontalScrollView scrollView, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topicsLayout = topicsLayout;
    this.scrollView = scrollView;
    this.divider = divider;
  }
}
