/*
 * Holds typed references to the views of the moment_theme_activity layout, whose root is a
 * RelativeLayout. inflate builds the view tree from that layout and passes its root to bind. bind
 * looks up each required child by ID and either constructs the binding or throws, naming the first
 * child it could not find. Each view field is final and is set once in the constructor, so a
 * binding instance is tied to the tree it was built from.
 */
package com.daltavia.business.moment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.daltavia.business.moment.R;
import com.daltavia.core.uikit.view.UiKitLoadingView;
import com.daltavia.feature.moment.common.view.MomentPlaceholderView;

public final class MomentThemeActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts whatever view it receives to
   * RelativeLayout, so a layout with a different root type fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MomentPlaceholderView emptyView;

  @NonNull
  public final ImageView ivThemeMomentsBack;

  @NonNull
  public final AppBarLayout momentThemeAppBar;

  @NonNull
  public final TextView momentThemeDesc;

  @NonNull
  public final FrameLayout momentThemeEmptyWrapper;

  @NonNull
  public final UiKitLoadingView momentThemeLoading;

  @NonNull
  public final TextView momentThemeTitle;

  @NonNull
  public final TextView rlThemeMomentsTitle;

  @NonNull
  public final RecyclerView rvThemeMomentsList;

  @NonNull
  public final View vThemeMomentsLine;

  /**
   * Stores the views exactly as given. bind calls this only after every one of its eleven lookups
   * returned non-null, so the NonNull annotations hold on that path.
   */
  public MomentThemeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull MomentPlaceholderView emptyView, @NonNull ImageView ivThemeMomentsBack,
      @NonNull AppBarLayout momentThemeAppBar, @NonNull TextView momentThemeDesc,
      @NonNull FrameLayout momentThemeEmptyWrapper, @NonNull UiKitLoadingView momentThemeLoading,
      @NonNull TextView momentThemeTitle, @NonNull TextView rlThemeMomentsTitle,
      @NonNull RecyclerView rvThemeMomentsList, @NonNull View vThemeMomentsLine,
      @NonNull CoordinatorLayout vgThemeMomentsContent) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivThemeMomentsBack = ivThemeMomentsBack;
    this.momentThemeAppBar = momentThemeAppBar;
    this.momentThemeDesc = momentThemeDesc;
    this.momentThemeEmptyWrapper = momentThemeEmptyWrapper;
    this.momentThemeLoading = momentThemeLoading;
    this.momentThemeTitle = momentThemeTitle;
    this.rlThemeMomentsTitle = rlThemeMomentsTitle;
    this.rvThemeMomentsList = rvThemeMomentsList;
    this.vThemeMomentsLine = vThemeMomentsLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent: the root is not attached and gets no layout params
   * derived from a parent.
   */
  @NonNull
  public static MomentThemeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentThemeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout root itself, which bind
    // needs, rather than the parent. A non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.moment_theme_activity, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in a fixed order, so when several are missing the reported ID is the first
   * absent one in that order.
   */
  @NonNull
  public static MomentThemeActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported below.
    int id;
    missingId: {
      id = R.id.empty_view;
      MomentPlaceholderView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_theme_moments_back;
      ImageView ivThemeMomentsBack = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeMomentsBack == null) {
        break missingId;
      }

      id = R.id.moment_theme_app_bar;
      AppBarLayout momentThemeAppBar = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeAppBar == null) {
        break missingId;
      }

      id = R.id.moment_theme_desc;
      TextView momentThemeDesc = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeDesc == null) {
        break missingId;
      }

      id = R.id.moment_theme_empty_wrapper;
      FrameLayout momentThemeEmptyWrapper = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeEmptyWrapper == null) {
        break missingId;
      }

      id = R.id.moment_theme_loading;
      UiKitLoadingView momentThemeLoading = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeLoading == null) {
        break missingId;
      }

      id = R.id.moment_theme_title;
      TextView momentThemeTitle = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeTitle == null) {
        break missingId;
      }

      id = R.id.rl_theme_moments_title;
      TextView rlThemeMomentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlThemeMomentsTitle == null) {
        break missingId;
      }

      id = R.id.rv_theme_moments_list;
      RecyclerView rvThemeMomentsList = ViewBindings.findChildViewById(rootView, id);
      if (rvThemeMomentsList == null) {
        break missingId;
      }

      id = R.id.v_theme_moments_line;
      View vThemeMomentsLine = ViewBindings.findChildViewById(rootView, id);
      if (vThemeMomentsLine == null) {
        break missingId;
      }

      id = R.id.vg_theme_moments_content;
      CoordinatorLayout vgThemeMomentsContent = ViewBindings.findChildViewById(rootView, id);
      if (vgThemeMomentsContent == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast assumes the view passed in is the
      // RelativeLayout root of this layout.
      return new MomentThemeActivityBinding((RelativeLayout) rootView, emptyView, ivThemeMomentsBack,
          momentThemeAppBar, momentThemeDesc, momentThemeEmptyWrapper, momentThemeLoading,
          momentThemeTitle, rlThemeMomentsTitle, rvThemeMomentsList, vThemeMomentsLine,
          vgThemeMomentsContent);
    }
    // id still holds the ID of the lookup that failed. getResourceName turns it into a
    // package:type/entry string, so a missing moment_theme_desc produces a message ending in
    // id/moment_theme_desc.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time instead of on
    // first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
