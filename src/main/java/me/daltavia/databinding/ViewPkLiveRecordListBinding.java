/*
 * Holds typed references to six views of the view_pk_dalsano_record_list layout: a close image, an
 * EmptyDataView, a RecyclerView, a RefreshLayout and two text views. A binding is made by
 * inflating that layout or by binding an existing view of it. Each overload without a component
 * argument fills in DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload.
 * The deprecated overload calls ViewDataBinding's inflateInternal or bind with the layout id. A
 * concrete subclass supplies the views to the constructor in the order shown.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.EmptyDataView;
import com.daltavia.view.common.RefreshLayout;

public abstract class ViewPkLiveRecordListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImage;

  /**
   * Typed to the custom EmptyDataView, so the layout must use that class at this id.
   */
  @NonNull
  public final EmptyDataView emptyDataView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed to the custom RefreshLayout, not a framework widget.
   */
  @NonNull
  public final RefreshLayout refreshLayout;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order must match the slots the implementation passes. submitText and titleText are
   * both TextView, so swapping them would compile silently.
   */
  protected ViewPkLiveRecordListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImage,
      EmptyDataView emptyDataView,
      RecyclerView recyclerView,
      RefreshLayout refreshLayout,
      TextView submitText,
      TextView titleText) {
    // The parent is initialised first, and then the six final fields are each assigned once.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.emptyDataView = emptyDataView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.submitText = submitText;
    this.titleText = titleText;
  }

  @NonNull
  public static ViewPkLiveRecordListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root. With false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPkLiveRecordListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths and bind use R.layout.view_pk_dalsano_record_list.
    return ViewDataBinding.<ViewPkLiveRecordListBinding>inflateInternal(inflater, R.layout.view_pk_dalsano_record_list, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPkLiveRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPkLiveRecordListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false returns the view unattached.
    return ViewDataBinding.<ViewPkLiveRecordListBinding>inflateInternal(inflater, R.layout.view_pk_dalsano_record_list, null, false, component);
  }

  public static ViewPkLiveRecordListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPkLiveRecordListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from view_pk_dalsano_record_list.
    return (ViewPkLiveRecordListBinding)bind(component, view, R.layout.view_pk_dalsano_record_list);
  }
}
