/*
 * Gives typed access to the gift_super_666_star layout: a star container and five star images
 * under a RelativeLayout root. inflate creates the tree with the parent used only for layout
 * parameters, attaches it if asked, and passes the root to bind. bind finds each child by id in a
 * fixed order and returns a binding only when every view is present; otherwise it throws an
 * exception naming the missing id.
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

import com.daltavia.business.gift.effect.R;

public final class GiftSuper666StarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutStar;

  @NonNull
  public final ImageView star0;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  public GiftSuper666StarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutStar, @NonNull ImageView star0, @NonNull ImageView star1,
      @NonNull ImageView star2, @NonNull ImageView star3, @NonNull ImageView star4) {
    this.rootView = rootView;
    this.layoutStar = layoutStar;
    this.star0 = star0;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftSuper666StarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false gives the root suitable layout
    // parameters; adding it to the parent is left to the next step.
    View root = inflater.inflate(R.layout.gift_super_666_star, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must pass
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftSuper666StarBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labelled block skips the constructor call. id then still holds the id of
    // the view that was just not found, so the message below names that view.
    missingId: {
      id = R.id.layout_star;
      RelativeLayout layoutStar = ViewBindings.findChildViewById(rootView, id);
      if (layoutStar == null) {
        break missingId;
      }

      id = R.id.star0;
      ImageView star0 = ViewBindings.findChildViewById(rootView, id);
      if (star0 == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a RelativeLayout; this
      // check runs only after every child has been found.
      return new GiftSuper666StarBinding((RelativeLayout) rootView, layoutStar, star0, star1, star2,
          star3, star4);
    }
    // If star2 is the first view missing, id holds R.id.star2 here, and the message ends with that
    // id's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
