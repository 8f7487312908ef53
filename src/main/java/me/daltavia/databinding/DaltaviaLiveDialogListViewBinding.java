/*
 * Binds the twelve views with ids in the daltavia_live_dialog_list_view layout to final typed
 * fields. These include a RecyclerView, a RefreshLayout, two Loading views and several TextViews
 * and layouts. Callers obtain an instance only through the static inflate or bind factories. Each
 * factory hands R.layout.daltavia_live_dialog_list_view to ViewDataBinding, and the library builds
 * the concrete subclass, which supplies the views to the protected constructor in a fixed order.
 * The factories without a component argument fill in DataBindingUtil.getDefaultComponent().
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;

public abstract class DaltaviaLiveDialogListViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  /**
   * progressBar is a Loading view, not an android ProgressBar, and loadingView has the same type;
   * code that expects ProgressBar methods will not compile against either.
   */
  @NonNull
  public final Loading progressBar;

  @NonNull
  public final Loading loadingView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView listButton;

  /**
   * listButtonDivider is declared only as View, so only View's own methods are available on it
   * without a cast.
   */
  @NonNull
  public final View listButtonDivider;

  @NonNull
  public final RelativeLayout closeButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * refreshLayout is typed as the project's RefreshLayout, and recyclerView above is an androidx
   * RecyclerView, so adapter and layout manager setup goes through that library's API.
   */
  @NonNull
  public final RefreshLayout refreshLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments are matched by position; several share the TextView type, so swapping two in the
   * subclass would still compile but would bind the wrong views.
   */
  protected DaltaviaLiveDialogListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose,
      Loading progressBar,
      Loading loadingView,
      TextView hintText,
      TextView listButton,
      View listButtonDivider,
      RelativeLayout closeButton,
      TextView emptyText,
      LinearLayout buttonLayout,
      RecyclerView recyclerView,
      RefreshLayout refreshLayout,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.progressBar = progressBar;
    this.loadingView = loadingView;
    this.hintText = hintText;
    this.listButton = listButton;
    this.listButtonDivider = listButtonDivider;
    this.closeButton = closeButton;
    this.emptyText = emptyText;
    this.buttonLayout = buttonLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
  }

  @NonNull
  public static DaltaviaLiveDialogListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Given a parent and false, the parent only supplies layout params, and the caller decides
    // when to attach the root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaLiveDialogListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the library's binding for the new tree,
    // cast to this type.
    return ViewDataBinding.<DaltaviaLiveDialogListViewBinding>inflateInternal(inflater, R.layout.daltavia_live_dialog_list_view, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaLiveDialogListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed in this form, so the root view carries no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaLiveDialogListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false gives back a detached root view.
    return ViewDataBinding.<DaltaviaLiveDialogListViewBinding>inflateInternal(inflater, R.layout.daltavia_live_dialog_list_view, null, false, component);
  }

  public static DaltaviaLiveDialogListViewBinding bind(@NonNull View view) {
    // The view passed in must come from this layout, because the overload below casts the result
    // to this binding type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaLiveDialogListViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind attaches to an existing view tree instead of inflating a new one, using
    // this layout's id to choose the binding class.
    return (DaltaviaLiveDialogListViewBinding)bind(component, view, R.layout.daltavia_live_dialog_list_view);
  }
}
