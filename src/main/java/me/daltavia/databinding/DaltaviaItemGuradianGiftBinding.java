/*
 * Exposes four views of one item layout as final fields, with the same four names and types as
 * another binding in this package but inflating a different layout resource. The short inflate and
 * bind overloads pass DataBindingUtil's default component to deprecated ones, which hand this
 * layout's resource id to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DaltaviaItemGuradianGiftBinding extends ViewDataBinding {
  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout guardGiftLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout normalGiftLayout;

  /**
   * guardGiftLayout and normalGiftLayout share the LinearLayout type, so a swapped pair compiles
   * but binds the wrong views.
   */
  protected DaltaviaItemGuradianGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countText,
      LinearLayout guardGiftLayout,
      ImageView iconImage,
      LinearLayout normalGiftLayout) {
    // _localFieldCount tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.guardGiftLayout = guardGiftLayout;
    this.iconImage = iconImage;
    this.normalGiftLayout = normalGiftLayout;
  }

  @NonNull
  public static DaltaviaItemGuradianGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemGuradianGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the view is added to root or root only supplies layout
    // parameters.
    return ViewDataBinding.<DaltaviaItemGuradianGiftBinding>inflateInternal(inflater, R.layout.daltavia_item_guradian_gift, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemGuradianGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemGuradianGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is passed, so no parent-derived layout parameters apply.
    return ViewDataBinding.<DaltaviaItemGuradianGiftBinding>inflateInternal(inflater, R.layout.daltavia_item_guradian_gift, null, false, component);
  }

  public static DaltaviaItemGuradianGiftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemGuradianGiftBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding returned for this layout's resource id.
    return (DaltaviaItemGuradianGiftBinding)bind(component, view, R.layout.daltavia_item_guradian_gift);
  }
}
