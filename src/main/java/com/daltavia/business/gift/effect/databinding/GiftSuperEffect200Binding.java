/*
 * Gives typed access to the gift_super_effect_200 layout: a GiftPeriscopeLayout and one image
 * under a RelativeLayout root. inflate creates and optionally attaches the tree, then passes the
 * root to bind. bind finds both children by id and either returns the binding or throws, naming
 * the missing id.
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

public final class GiftSuperEffect200Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GiftPeriscopeLayout periscopeLayout;

  @NonNull
  public final ImageView image0;

  public GiftSuperEffect200Binding(@NonNull RelativeLayout rootView,
      @NonNull GiftPeriscopeLayout periscopeLayout, @NonNull ImageView image0) {
    this.rootView = rootView;
    this.periscopeLayout = periscopeLayout;
    this.image0 = image0;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftSuperEffect200Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching to a parent only happens when attachToParent is true, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.gift_super_effect_200, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftSuperEffect200Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This uses the same gift_favor and gift_w0 ids as the 1314 binding, but each search is
      // limited to this root, so views from other layouts with the same ids are not matched.
      id = R.id.gift_favor;
      GiftPeriscopeLayout periscopeLayout = ViewBindings.findChildViewById(rootView, id);
      if (periscopeLayout == null) {
        break missingId;
      }

      id = R.id.gift_w0;
      ImageView image0 = ViewBindings.findChildViewById(rootView, id);
      if (image0 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a RelativeLayout.
      return new GiftSuperEffect200Binding((RelativeLayout) rootView, periscopeLayout, image0);
    }
    // id holds whichever of the two ids was not found, so the message tells which view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
