/*
 * Abstract holder for a list screen's title bar, pull-to-refresh layout, recycler view,
 * empty-state layout and loading view. Its static helpers inflate
 * R.layout.activity_love_video_list and return the matching binding.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitLoadingView;
import com.daltavia.core.uikit.view.UiKitRefreshLayout;
import com.daltavia.core.uikit.view.UiKitTitleBar;

public abstract class ActivityMelveRenListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final UiKitLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final UiKitRefreshLayout refreshLayout;

  @NonNull
  public final UiKitTitleBar titleBar;

  public ActivityMelveRenListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout emptyLayout, UiKitLoadingView loadingView,
      RecyclerView recyclerView, UiKitRefreshLayout refreshLayout, UiKitTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityMelveRenListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates using the default component. When attachToParent is true, the inflated root is
    // added to parent; otherwise parent, if given, only supplies layout params for the root.
    return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMelveRenListBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout resource is activity_love_video_list; the cast succeeds only if that layout is
    // mapped to a subclass of this type.
    return (ActivityMelveRenListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_love_video_list, parent, attachToParent, component);
  }
}
