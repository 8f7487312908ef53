/*
 * Gives typed access to the single castleImage view of the view_castle_gift8888 layout. A binding
 * is made either by inflating that layout or by binding a view already inflated from it. Each
 * overload without a component argument fills in DataBindingUtil.getDefaultComponent() and
 * forwards to its deprecated twin that takes one. That twin calls into ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class ViewCastleGift8888Binding extends ViewDataBinding {
  @NonNull
  public final ImageView castleImage;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. The image reference is stored once here
   * and never reassigned.
   */
  protected ViewCastleGift8888Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView castleImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.castleImage = castleImage;
  }

  @NonNull
  public static ViewCastleGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCastleGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.view_castle_gift8888 and returns the binding typed to this
    // class.
    return ViewDataBinding.<ViewCastleGift8888Binding>inflateInternal(inflater, R.layout.view_castle_gift8888, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCastleGift8888Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCastleGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false leaves the view unattached, so the caller must add it to a view
    // hierarchy itself.
    return ViewDataBinding.<ViewCastleGift8888Binding>inflateInternal(inflater, R.layout.view_castle_gift8888, null, false, component);
  }

  public static ViewCastleGift8888Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCastleGift8888Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for the view was made for view_castle_gift8888.
    return (ViewCastleGift8888Binding)bind(component, view, R.layout.view_castle_gift8888);
  }
}
