/*
 * Holds the guide card's root ConstraintLayout and its background image, found by id beneath a
 * given view. bind treats the given view itself as the root and the guide container. It then
 * requires three children: the background image, a second image and a title text. It either
 * returns a complete binding or throws, naming the first id that was not found.
 */
package com.daltavia.home_api.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.home_api.R;

public final class HomeCardViewGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardGuideCl;

  @NonNull
  public final ImageView cardGuideBgIv;

  public HomeCardViewGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardGuideCl, @NonNull ImageView cardGuideBgIv,
      @NonNull ImageView cardGuideIv, @NonNull TextView cardGuideTitleTv) {
    this.rootView = rootView;
    this.cardGuideCl = cardGuideCl;
    this.cardGuideBgIv = cardGuideBgIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCardViewGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The root itself serves as cardGuideCl, so a root that is not a ConstraintLayout fails here
      // with ClassCastException before any lookup.
      ConstraintLayout cardGuideCl = (ConstraintLayout) rootView;

      id = R.id.card_guide_bg_iv;
      ImageView cardGuideBgIv = ViewBindings.findChildViewById(rootView, id);
      if (cardGuideBgIv == null) {
        break missingId;
      }

      id = R.id.card_guide_iv;
      ImageView cardGuideIv = ViewBindings.findChildViewById(rootView, id);
      if (cardGuideIv == null) {
        break missingId;
      }

      id = R.id.card_guide_title_tv;
      TextView cardGuideTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (cardGuideTitleTv == null) {
        break missingId;
      }

      return new HomeCardViewGuideBinding((ConstraintLayout) rootView, cardGuideCl, cardGuideBgIv,
          cardGuideIv, cardGuideTitleTv);
    }
    // id still holds the last id tried, so the message names exactly the child whose lookup broke
    // out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
