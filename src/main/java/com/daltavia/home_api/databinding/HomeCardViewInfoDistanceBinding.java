/*
 * Binds the distance and online-status row: the root LinearLayout plus five children found by id.
 * bind requires every child and stops at the first missing id, throwing a NullPointerException
 * that names it. Field names do not always follow the ids: cardInfoLl holds card_info_distance_ll,
 * cardInfoOnlineTv holds card_info_distance_tv, and onlineIconBg holds card_info_online_ic.
 */
package com.daltavia.home_api.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.home_api.R;

public final class HomeCardViewInfoDistanceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Refers to the root view itself, not to the child whose id is card_info_distance_ll.
   */
  @NonNull
  public final LinearLayout cardInfoDistanceLl;

  /**
   * Holds the child with id card_info_distance_ll, which is searched beneath the root and so is a
   * different view from cardInfoDistanceLl.
   */
  @NonNull
  public final LinearLayout cardInfoLl;

  @NonNull
  public final TextView cardInfoOnlineTv;

  /**
   * Typed as plain View, so the card_info_online_ic child may be any view type.
   */
  @NonNull
  public final View onlineIconBg;

  @NonNull
  public final LinearLayout onlineTagsLayout;

  @NonNull
  public final TextView onlineTextView;

  public HomeCardViewInfoDistanceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardInfoDistanceLl, @NonNull LinearLayout cardInfoLl,
      @NonNull TextView cardInfoOnlineTv, @NonNull View onlineIconBg,
      @NonNull LinearLayout onlineTagsLayout, @NonNull TextView onlineTextView) {
    this.rootView = rootView;
    this.cardInfoDistanceLl = cardInfoDistanceLl;
    this.cardInfoLl = cardInfoLl;
    this.cardInfoOnlineTv = cardInfoOnlineTv;
    this.onlineIconBg = onlineIconBg;
    this.onlineTagsLayout = onlineTagsLayout;
    this.onlineTextView = onlineTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCardViewInfoDistanceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // Taking the root as the row container comes first, so a root that is not a LinearLayout
      // fails before any lookup.
      LinearLayout cardInfoDistanceLl = (LinearLayout) rootView;

      // A child carrying the same id as this binding's root is required here.
      id = R.id.card_info_distance_ll;
      LinearLayout cardInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoLl == null) {
        break missingId;
      }

      // The distance text id is stored in the field named cardInfoOnlineTv.
      id = R.id.card_info_distance_tv;
      TextView cardInfoOnlineTv = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoOnlineTv == null) {
        break missingId;
      }

      id = R.id.card_info_online_ic;
      View onlineIconBg = ViewBindings.findChildViewById(rootView, id);
      if (onlineIconBg == null) {
        break missingId;
      }

      id = R.id.card_info_online_ll;
      LinearLayout onlineTagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (onlineTagsLayout == null) {
        break missingId;
      }

      id = R.id.card_info_online_tv;
      TextView onlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (onlineTextView == null) {
        break missingId;
      }

      return new HomeCardViewInfoDistanceBinding((LinearLayout) rootView, cardInfoDistanceLl,
          cardInfoLl, cardInfoOnlineTv, onlineIconBg, onlineTagsLayout, onlineTextView);
    }
    // Names the id of the failed lookup. For example, a missing card_info_online_tv reports that
    // name, because it was the last id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
