/*
 * Abstract binding for the conversation screen. It exposes the root ConstraintLayout, a loading
 * view, a RecyclerView, a refresh layout and two ViewStubProxy wrappers for banner and permission
 * stubs. Unlike inflate-based bindings, bind attaches a binding to a view hierarchy that has
 * already been inflated from R.layout.ui_conversation.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;

public abstract class UiConversationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Loading loading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshLayout refreshView;

  @NonNull
  public final ViewStubProxy bannerViewStub;

  @NonNull
  public final ViewStubProxy permissionViewStub;

  /**
   * The stub proxies arrive already built by the subclass around the raw ViewStub views.
   */
  public UiConversationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, Loading loading, RecyclerView recyclerView,
      RefreshLayout refreshView, ViewStubProxy bannerViewStub, ViewStubProxy permissionViewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
    this.bannerViewStub = bannerViewStub;
    this.permissionViewStub = permissionViewStub;
  }

  /**
   * Supplies the default component to the deprecated overload.
   */
  public static UiConversationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiConversationBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind matches the view against R.layout.ui_conversation and returns the
    // binding, which is cast to this type.
    return (UiConversationBinding)bind(component, view, R.layout.ui_conversation);
  }
}
