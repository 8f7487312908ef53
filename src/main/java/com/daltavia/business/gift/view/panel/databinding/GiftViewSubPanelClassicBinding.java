/*
 * Binds the classic gift sub-panel layout: a FrameLayout root holding a TextView under ID
 * no_data_view and a GiftRecyclerViewPager under ID recycler_view. Inflation always runs without
 * attaching and then hands the root to bind. bind resolves the two children in order and throws
 * with the missing ID's resource name if either is absent.
 */
package com.daltavia.business.gift.view.panel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.daltavia.business.gift.common.widget.GiftRecyclerViewPager;
import com.daltavia.business.gift.view.panel.R;

public final class GiftViewSubPanelClassicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noDataView;

  @NonNull
  public final GiftRecyclerViewPager recyclerView;

  private GiftViewSubPanelClassicBinding(@NonNull FrameLayout rootView, @NonNull TextView noDataView, @NonNull GiftRecyclerViewPager recyclerView) {
    this.rootView = rootView;
    this.noDataView = noDataView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftViewSubPanelClassicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftViewSubPanelClassicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root afterwards means bind always receives the layout root,
    // even when a parent is given.
    View root = inflater.inflate(R.layout.gift_view_sub_panel_classic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftViewSubPanelClassicBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when the block is broken out of, it names exactly the
    // view that was not found.
    missingId: {
      id = R.id.no_data_view;
      TextView noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      GiftRecyclerViewPager recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new GiftViewSubPanelClassicBinding((FrameLayout) rootView, noDataView, recyclerView);
    }
    // For example, a layout without recycler_view produces "Missing required view with ID: "
    // followed by that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
