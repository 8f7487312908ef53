/*
 * Gives typed access to the home_guest_fragment_member_list layout, which holds a loading view, an
 * overlay, a placeholder view, a RecyclerView and a refresh layout under a FrameLayout root.
 * inflate builds the layout detached, optionally adds it to a parent, and then passes the root to
 * bind. bind resolves the five children one after another and either returns a binding holding all
 * of them or throws with the name of the first missing id.
 */
package com.daltavia.feature.home.guest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.daltavia.core.uikit.view.UiKitLoadingView;
import com.daltavia.feature.moment.common.view.MomentPlaceholderView;
import com.daltavia.feature.home.guest.R;

public final class HomeGuestFragmentMemberListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final UiKitLoadingView loadingView;

  /**
   * overlayLayout is a FrameLayout child found by id, and it is separate from rootView even though
   * both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final MomentPlaceholderView placeholderView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public HomeGuestFragmentMemberListBinding(@NonNull FrameLayout rootView,
      @NonNull UiKitLoadingView loadingView, @NonNull FrameLayout overlayLayout,
      @NonNull MomentPlaceholderView placeholderView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.overlayLayout = overlayLayout;
    this.placeholderView = placeholderView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGuestFragmentMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGuestFragmentMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so that bind works on the layout root itself. It is
    // added to the parent in the next step only when requested.
    View root = inflater.inflate(R.layout.home_guest_fragment_member_list, parent, false);
    // A true value with a null parent would fail at addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGuestFragmentMemberListBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // Each lookup sets id first, so the label break keeps the failing id. Example: if
      // loading_view, overlay_layout and placeholder_view are found but recycler_view is not, the
      // exception reports R.id.recycler_view, and refresh_layout is never looked up.
      id = R.id.loading_view;
      UiKitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      MomentPlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // All five children were found at this point. The root must be a FrameLayout, or the cast
      // throws ClassCastException.
      return new HomeGuestFragmentMemberListBinding((FrameLayout) rootView, loadingView,
          overlayLayout, placeholderView, recyclerView, refreshLayout);
    }
    // The message uses the resource name of the missing id, so it reads as the view's name rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
