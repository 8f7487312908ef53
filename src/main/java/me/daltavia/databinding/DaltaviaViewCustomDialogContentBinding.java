/*
 * Holds references to the five views of the daltavia_view_custom_dialog_content layout: four
 * TextViews and one LinearLayout. The static factories either inflate that layout or bind an
 * existing tree of it. The resulting concrete binding sets these fields once through the protected
 * constructor. The class declares no variables or bound expressions, so callers read and change
 * the views directly through the fields.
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

public abstract class DaltaviaViewCustomDialogContentBinding extends ViewDataBinding {
  @NonNull
  public final TextView daltaviaViewCustomContent;

  @NonNull
  public final TextView daltaviaViewCustomContentDelete;

  @NonNull
  public final LinearLayout daltaviaViewCustomContentLayout;

  @NonNull
  public final TextView daltaviaViewCustomContentTitle;

  @NonNull
  public final TextView daltaviaViewCustomContentWatch;

  /**
   * Argument order must match the fields. The single LinearLayout is the third argument, between
   * the TextViews, so a caller that shifts the order misassigns several views at once.
   */
  protected DaltaviaViewCustomDialogContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView daltaviaViewCustomContent,
      TextView daltaviaViewCustomContentDelete,
      LinearLayout daltaviaViewCustomContentLayout,
      TextView daltaviaViewCustomContentTitle,
      TextView daltaviaViewCustomContentWatch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.daltaviaViewCustomContent = daltaviaViewCustomContent;
    this.daltaviaViewCustomContentDelete = daltaviaViewCustomContentDelete;
    this.daltaviaViewCustomContentLayout = daltaviaViewCustomContentLayout;
    this.daltaviaViewCustomContentTitle = daltaviaViewCustomContentTitle;
    this.daltaviaViewCustomContentWatch = daltaviaViewCustomContentWatch;
  }

  @NonNull
  public static DaltaviaViewCustomDialogContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one. Unlike the
    // four-argument overload it calls, this overload is not marked deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewCustomDialogContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component object is passed through to the runtime, which makes it available to binding
    // adapters. The parameter is marked @Nullable, so null is accepted.
    return ViewDataBinding.<DaltaviaViewCustomDialogContentBinding>inflateInternal(inflater, R.layout.daltavia_view_custom_dialog_content, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaViewCustomDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewCustomDialogContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false keeps the inflated view unattached, so the caller must add
    // getRoot() to a container itself.
    return ViewDataBinding.<DaltaviaViewCustomDialogContentBinding>inflateInternal(inflater, R.layout.daltavia_view_custom_dialog_content, null, false, component);
  }

  public static DaltaviaViewCustomDialogContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaViewCustomDialogContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (DaltaviaViewCustomDialogContentBinding)bind(component, view, R.layout.daltavia_view_custom_dialog_content);
  }
}
