/*
 * Binding for the bill-detail layout. It exposes seven views as final fields: an empty-state text,
 * a loading view, a radio group with detail and history buttons, a recycler view and its refresh
 * layout. The implementing class's constructor passes them in the order the fields are declared.
 * The overloads without a component use the default DataBindingComponent and forward to deprecated
 * overloads that take one explicitly; bind does the same and casts the library's result.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;

public abstract class ActivityBillDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final Loading loadingView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbDetail;

  @NonNull
  public final RadioButton rbHistory;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshLayout refreshLayout;

  /**
   * The parameter order must match the implementing class's call: bindings[1] through bindings[7]
   * arrive as emptyText through refreshLayout.
   */
  protected ActivityBillDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyText,
      Loading loadingView,
      RadioGroup radioGroup,
      RadioButton rbDetail,
      RadioButton rbHistory,
      RecyclerView recyclerView,
      RefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final, set once here, and annotated non-null.
    this.emptyText = emptyText;
    this.loadingView = loadingView;
    this.radioGroup = radioGroup;
    this.rbDetail = rbDetail;
    this.rbHistory = rbHistory;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static ActivityBillDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBillDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBillDetailBinding>inflateInternal(inflater, R.layout.activity_bill_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBillDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBillDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the layout params the XML declares for the root view are not resolved.
    return ViewDataBinding.<ActivityBillDetailBinding>inflateInternal(inflater, R.layout.activity_bill_detail, null, false, component);
  }

  public static ActivityBillDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBillDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBillDetailBinding)bind(component, view, R.layout.activity_bill_detail);
  }
}
