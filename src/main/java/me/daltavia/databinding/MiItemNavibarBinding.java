/*
 * Exposes the back button, root layout and title text of the mi_item_navibar layout as final typed
 * fields. A binding is obtained through inflate, which creates the layout, or bind, which wraps an
 * existing root view. The component-free overloads fill in DataBindingUtil's default component and
 * delegate to the deprecated ones, which pass this layout's id to ViewDataBinding's helpers.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class MiItemNavibarBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView titleText;

  /**
   * The views are stored exactly as passed: back button, root layout, then title. A subclass must
   * keep this order, or the fields end up pointing at the wrong views.
   */
  protected MiItemNavibarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, RelativeLayout rootLayout, TextView titleText) {
    // _localFieldCount is forwarded to the base class, which sizes its table of observed fields
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  @NonNull
  public static MiItemNavibarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Lets callers skip the component argument; the default component is whatever DataBindingUtil
    // currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MiItemNavibarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MiItemNavibarBinding>inflateInternal(inflater, R.layout.mi_item_navibar, root, attachToRoot, component);
  }

  @NonNull
  public static MiItemNavibarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MiItemNavibarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller adds getRoot() to a parent
    // itself.
    return ViewDataBinding.<MiItemNavibarBinding>inflateInternal(inflater, R.layout.mi_item_navibar, null, false, component);
  }

  public static MiItemNavibarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MiItemNavibarBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class DataBindingUtil builds for the view. A view
    // already bound returns its existing binding, and the cast fails if that binding is for
    // another layout.
    return (MiItemNavibarBinding)bind(component, view, R.layout.mi_item_navibar);
  }
}
