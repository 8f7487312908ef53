/*
 * Abstract holder for a bill screen: a loading indicator, an included navigation binding, a
 * refreshable recycler list and a text label, all stored once by the constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;

public abstract class ActivityRosesBillBinding extends ViewDataBinding {
  @NonNull
  public final TextView billTextView;

  @NonNull
  public final Loading loading;

  @NonNull
  public final DaltaviaItemNaviBinding naviBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshLayout refreshLayout;

  /**
   * The constructor takes billTextView last even though the field is declared first, so subclasses
   * must pass it in that final position.
   */
  public ActivityRosesBillBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Loading loading, DaltaviaItemNaviBinding naviBinding, RecyclerView recyclerView,
      RefreshLayout refreshLayout, TextView billTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.naviBinding = naviBinding;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.billTextView = billTextView;
  }
}
