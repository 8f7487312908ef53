/*
 * View binding for the moment list layout. inflate builds the view tree, then bind finds the
 * loading view, overlay, placeholder, recycler and refresh layout under the root and stores them
 * in final fields. A missing child aborts bind with the resource name of the first id not found.
 */
package com.daltavia.feature.moment.guest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.core.uikit.view.UiKitLoadingView;
import com.daltavia.feature.moment.common.view.MomentPlaceholderView;
import com.daltavia.core.uikit.view.UiKitRefreshLayout;
import com.daltavia.feature.moment.guest.R;

public final class MomentGuestFragmentMomentListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final UiKitLoadingView loadingView;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final MomentPlaceholderView placeholderView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final UiKitRefreshLayout refreshLayout;

  public MomentGuestFragmentMomentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull UiKitLoadingView loadingView, @NonNull FrameLayout overlayLayout,
      @NonNull MomentPlaceholderView placeholderView, @NonNull RecyclerView recyclerView,
      @NonNull UiKitRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.overlayLayout = overlayLayout;
    this.placeholderView = placeholderView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentGuestFragmentMomentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root afterwards, so parent still supplies
    // layout params while attaching stays optional; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.moment_guest_fragment_moment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentGuestFragmentMomentListBinding bind(@NonNull View rootView) {
    // id always holds the id being searched, so when the block is left early it names the view
    // that was missing.
    int id;
    // Each break jumps past the return to the error path; the constructor is reached only when all
    // five views exist.
    missingId: {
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
      UiKitRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException.
      return new MomentGuestFragmentMomentListBinding((ConstraintLayout) rootView, loadingView,
          overlayLayout, placeholderView, recyclerView, refreshLayout);
    }
    // Example: if refresh_layout is absent, id is still R.id.refresh_layout and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
