/*
 * Typed handle for the daltavia_item_live_header_audience_item layout, exposing one ImageView and
 * one TextView that a subclass passes to the protected constructor. Static overloads either
 * inflate the layout or bind an existing view; those without a component fetch
 * DataBindingUtil.getDefaultComponent() and delegate to deprecated variants, which hand the layout
 * id to ViewDataBinding.inflateInternal or ViewDataBinding.bind.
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

public abstract class DaltaviaItemLiveHeaderAudienceItemBinding extends ViewDataBinding {
  /**
   * Both fields are final and assigned once in the constructor, so the binding never points at a
   * different view later.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * The order is imageView then textView. Their types differ, so a swap fails to compile.
   */
  protected DaltaviaItemLiveHeaderAudienceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textView = textView;
  }

  @NonNull
  public static DaltaviaItemLiveHeaderAudienceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component may be null; it is passed on as is.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveHeaderAudienceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemLiveHeaderAudienceItemBinding>inflateInternal(inflater, R.layout.daltavia_item_live_header_audience_item, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemLiveHeaderAudienceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveHeaderAudienceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the returned view is detached and its layout params are not resolved.
    return ViewDataBinding.<DaltaviaItemLiveHeaderAudienceItemBinding>inflateInternal(inflater, R.layout.daltavia_item_live_header_audience_item, null, false, component);
  }

  public static DaltaviaItemLiveHeaderAudienceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemLiveHeaderAudienceItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding the library builds. The cast holds only for views from
    // daltavia_item_live_header_audience_item.
    return (DaltaviaItemLiveHeaderAudienceItemBinding)bind(component, view, R.layout.daltavia_item_live_header_audience_item);
  }
}
