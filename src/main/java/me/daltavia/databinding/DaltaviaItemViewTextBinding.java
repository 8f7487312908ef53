/*
 * Holds final references to the six views with ids in the daltavia_item_view_text layout: three
 * TextViews, one ImageView and two plain Views. Every static factory passes
 * R.layout.daltavia_item_view_text to ViewDataBinding's inflateInternal or bind. The library then
 * creates the concrete subclass, which finds these views and passes them, in a fixed order, to the
 * protected constructor. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent().
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DaltaviaItemViewTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView arrowLeftText;

  /**
   * bottomDivide and upDivide are declared only as View, so callers have just View's methods on
   * them without a cast.
   */
  @NonNull
  public final View bottomDivide;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final View upDivide;

  /**
   * The arguments are matched by position, not by name, so their order must stay in step with the
   * casts in the subclass; three of them share the TextView type and would still compile if
   * swapped.
   */
  protected DaltaviaItemViewTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView arrowLeftText,
      View bottomDivide,
      TextView leftText,
      ImageView rightArrow,
      TextView rightText,
      View upDivide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowLeftText = arrowLeftText;
    this.bottomDivide = bottomDivide;
    this.leftText = leftText;
    this.rightArrow = rightArrow;
    this.rightText = rightText;
    this.upDivide = upDivide;
  }

  @NonNull
  public static DaltaviaItemViewTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Given a parent and false, LayoutInflater builds layout params from the parent but does not
    // attach the root to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemViewTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the library's binding for the new tree,
    // cast to this type.
    return ViewDataBinding.<DaltaviaItemViewTextBinding>inflateInternal(inflater, R.layout.daltavia_item_view_text, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemViewTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemViewTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, the returned root has no layout params taken from a container.
    return ViewDataBinding.<DaltaviaItemViewTextBinding>inflateInternal(inflater, R.layout.daltavia_item_view_text, null, false, component);
  }

  public static DaltaviaItemViewTextBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from R.layout.daltavia_item_view_text, or the
    // cast in the next overload does not hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemViewTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (DaltaviaItemViewTextBinding)bind(component, view, R.layout.daltavia_item_view_text);
  }
}
