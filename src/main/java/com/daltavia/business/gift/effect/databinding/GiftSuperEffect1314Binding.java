/*
 * Gives typed access to the gift_super_effect_1314 layout: a GiftPeriscopeLayout and six images
 * under a RelativeLayout root. inflate creates the tree with the parent used only for layout
 * parameters, attaches it if requested, and passes the root to bind. bind checks each child in a
 * fixed order. It returns a binding only if all are present; otherwise it throws a
 * NullPointerException naming the first absent id. The fields are final, so a binding always
 * refers to the same views it was built with.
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

public final class GiftSuperEffect1314Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GiftPeriscopeLayout periscopeLayout;

  @NonNull
  public final ImageView imageW0;

  @NonNull
  public final ImageView imageW1;

  @NonNull
  public final ImageView imageW2;

  @NonNull
  public final ImageView imageW3;

  @NonNull
  public final ImageView imageW4;

  @NonNull
  public final ImageView imageW5;

  public GiftSuperEffect1314Binding(@NonNull RelativeLayout rootView,
      @NonNull GiftPeriscopeLayout periscopeLayout, @NonNull ImageView imageW0,
      @NonNull ImageView imageW1, @NonNull ImageView imageW2, @NonNull ImageView imageW3,
      @NonNull ImageView imageW4, @NonNull ImageView imageW5) {
    this.rootView = rootView;
    this.periscopeLayout = periscopeLayout;
    this.imageW0 = imageW0;
    this.imageW1 = imageW1;
    this.imageW2 = imageW2;
    this.imageW3 = imageW3;
    this.imageW4 = imageW4;
    this.imageW5 = imageW5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftSuperEffect1314Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to work out the root's layout parameters; the root is added to
    // the parent below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.gift_super_effect_1314, parent, false);
    // Attaching requires a non-null parent; a null parent with attachToParent true fails at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftSuperEffect1314Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field periscopeLayout is found under the id gift_favor, not under an id that matches
      // its name, so renaming either one must keep the layout's id in step.
      id = R.id.gift_favor;
      GiftPeriscopeLayout periscopeLayout = ViewBindings.findChildViewById(rootView, id);
      if (periscopeLayout == null) {
        break missingId;
      }

      // The gift_w ids are checked from 0 to 5, so if several images are missing, the
      // lowest-numbered one is reported.
      id = R.id.gift_w0;
      ImageView imageW0 = ViewBindings.findChildViewById(rootView, id);
      if (imageW0 == null) {
        break missingId;
      }

      id = R.id.gift_w1;
      ImageView imageW1 = ViewBindings.findChildViewById(rootView, id);
      if (imageW1 == null) {
        break missingId;
      }

      id = R.id.gift_w2;
      ImageView imageW2 = ViewBindings.findChildViewById(rootView, id);
      if (imageW2 == null) {
        break missingId;
      }

      id = R.id.gift_w3;
      ImageView imageW3 = ViewBindings.findChildViewById(rootView, id);
      if (imageW3 == null) {
        break missingId;
      }

      id = R.id.gift_w4;
      ImageView imageW4 = ViewBindings.findChildViewById(rootView, id);
      if (imageW4 == null) {
        break missingId;
      }

      id = R.id.gift_w5;
      ImageView imageW5 = ViewBindings.findChildViewById(rootView, id);
      if (imageW5 == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new GiftSuperEffect1314Binding((RelativeLayout) rootView, periscopeLayout, imageW0,
          imageW1, imageW2, imageW3, imageW4, imageW5);
    }
    // Reached only through a break, with id holding the id whose lookup returned null, so the
    // message carries that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
