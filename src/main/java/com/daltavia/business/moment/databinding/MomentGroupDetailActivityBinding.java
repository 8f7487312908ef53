/*
 * Holds typed references to the views of the moment_group_detail_activity layout, including a
 * nested binding for its title-info block. inflate builds the view tree and hands it to bind,
 * which looks up each required view by id and builds the binding only when all are found. The
 * fields are final, so a binding never changes after construction, and getRoot returns the
 * ConstraintLayout that bind cast from the root view.
 */
package com.daltavia.business.moment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.daltavia.business.moment.R;
import com.daltavia.core.uikit.view.UiKitSVGAImageView;

public final class MomentGroupDetailActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final MomentGroupDetailTitleInfoBinding momentGroupInfo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View statusBar;

  @NonNull
  public final UiKitSVGAImageView svgaPublish;

  public MomentGroupDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FrameLayout flContainer, @NonNull ImageView ivBack,
      @NonNull ImageView ivMore, @NonNull MomentGroupDetailTitleInfoBinding momentGroupInfo,
      @NonNull Toolbar toolbar, @NonNull View statusBar, @NonNull UiKitSVGAImageView svgaPublish) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.flContainer = flContainer;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.momentGroupInfo = momentGroupInfo;
    this.toolbar = toolbar;
    this.statusBar = statusBar;
    this.svgaPublish = svgaPublish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentGroupDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root is detached and the caller must add
    // it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentGroupDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching and adds the root afterwards only when asked, so
    // bind receives the inflated root itself rather than the parent, which inflate returns when it
    // attaches.
    View root = inflater.inflate(R.layout.moment_group_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentGroupDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and each failure breaks out of this labelled block with id
    // still holding the failing id; e.g. if ivBack is absent, id is R.id.ivBack and the exception
    // message ends with its resource name.
    missingId: {
      // The app bar and toolbar are found under appbarLayout and momentGroupToolBar, ids that
      // differ from their field names.
      id = R.id.appbarLayout;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.momentGroupInfo;
      View momentGroupInfo = rootView.findViewById(id);
      if (momentGroupInfo == null) {
        break missingId;
      }
      // The included title block is bound by its own bind, which throws for its own missing
      // children before the remaining lookups here run.
      MomentGroupDetailTitleInfoBinding momentGroupInfoBinding = MomentGroupDetailTitleInfoBinding.bind(momentGroupInfo);

      id = R.id.momentGroupToolBar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.svgaPublish;
      UiKitSVGAImageView svgaPublish = rootView.findViewById(id);
      if (svgaPublish == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type fails here with a
      // ClassCastException.
      return new MomentGroupDetailActivityBinding((ConstraintLayout) rootView, appBar, flContainer,
          ivBack, ivMore, momentGroupInfoBinding, toolbar, statusBar, svgaPublish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
