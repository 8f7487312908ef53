/*
 * Gives typed access to the gift_super_effect_666 layout: a plain bottom view, a car image, a
 * GiftPeriscopeLayout, a heart RelativeLayout and a GiftEffectStarView under a RelativeLayout
 * root. inflate creates the tree and optionally attaches it, then passes the root to bind. bind
 * looks up each child by id in a fixed order. It returns the binding only when all five are found,
 * and otherwise throws, naming the first missing id.
 */
package com.daltavia.business.gift.effect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.business.gift.common.widget.GiftPeriscopeLayout;
import com.daltavia.business.gift.effect.R;
import com.daltavia.business.gift.effect.view.GiftEffectStarView;

public final class GiftSuperEffect666Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final GiftPeriscopeLayout favorLayout;

  @NonNull
  public final RelativeLayout heartLayout;

  @NonNull
  public final GiftEffectStarView starView;

  public GiftSuperEffect666Binding(@NonNull RelativeLayout rootView,
      @NonNull View bottomView, @NonNull ImageView carImage,
      @NonNull GiftPeriscopeLayout favorLayout, @NonNull RelativeLayout heartLayout,
      @NonNull GiftEffectStarView starView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.carImage = carImage;
    this.favorLayout = favorLayout;
    this.heartLayout = heartLayout;
    this.starView = starView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftSuperEffect666Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent with attach set to false so it gets fitting layout
    // parameters, and it is added below only when asked.
    View root = inflater.inflate(R.layout.gift_super_effect_666, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftSuperEffect666Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bottomView is typed as a plain View, so any kind of view with this id satisfies the
      // lookup; only its presence is required.
      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.car;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      // The field favorLayout is found under the id favor, and heartLayout under layout_heart, so
      // each field name differs from its id.
      id = R.id.favor;
      GiftPeriscopeLayout favorLayout = ViewBindings.findChildViewById(rootView, id);
      if (favorLayout == null) {
        break missingId;
      }

      id = R.id.layout_heart;
      RelativeLayout heartLayout = ViewBindings.findChildViewById(rootView, id);
      if (heartLayout == null) {
        break missingId;
      }

      id = R.id.star;
      GiftEffectStarView starView = ViewBindings.findChildViewById(rootView, id);
      if (starView == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the root cast throws ClassCastException
      // if the given view is not a RelativeLayout.
      return new GiftSuperEffect666Binding((RelativeLayout) rootView, bottomView, carImage,
          favorLayout, heartLayout, starView);
    }
    // The message names the id stored by the last lookup tried, which is the first one in this
    // order that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
