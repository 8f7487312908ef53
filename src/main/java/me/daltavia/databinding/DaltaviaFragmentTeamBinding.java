/*
 * Holds typed references to five views of one fragment layout and offers static factories that
 * inflate that layout or attach to an already inflated view. The short inflate and bind overloads
 * pass DataBindingUtil's default component to deprecated overloads, which name the layout resource
 * and let ViewDataBinding build and return the concrete binding.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;

public abstract class DaltaviaFragmentTeamBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final Loading loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshLayout refreshView;

  @NonNull
  public final TextView searchButton;

  /**
   * Views arrive positionally, in the same order the implementation's id table numbers them, slots
   * 1 to 5.
   */
  protected DaltaviaFragmentTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout baseLayout,
      Loading loadingView,
      RecyclerView recyclerView,
      RefreshLayout refreshView,
      TextView searchButton) {
    // _localFieldCount is how many observable fields the base class tracks; the shown
    // implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
    this.searchButton = searchButton;
  }

  @NonNull
  public static DaltaviaFragmentTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaFragmentTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true the inflated view
    // is also added to it.
    return ViewDataBinding.<DaltaviaFragmentTeamBinding>inflateInternal(inflater, R.layout.daltavia_fragment_team, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaFragmentTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaFragmentTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so the inflated root gets no parent-derived layout parameters.
    return ViewDataBinding.<DaltaviaFragmentTeamBinding>inflateInternal(inflater, R.layout.daltavia_fragment_team, null, false, component);
  }

  public static DaltaviaFragmentTeamBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaFragmentTeamBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for this layout's resource and casts it to this type.
    return (DaltaviaFragmentTeamBinding)bind(component, view, R.layout.daltavia_fragment_team);
  }
}
