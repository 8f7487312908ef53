/*
 * Gives typed access to the views of the gift_guardian_angel_super_effect layout, so callers can
 * drive the effect without looking views up again. inflate builds the view tree and hands its root
 * to bind. bind looks up each required child by id. It either returns a binding holding every
 * reference or throws, naming the first id it could not find. All fields are final and set only in
 * the constructor, so one binding stays tied to the one tree it was built from.
 */
package com.daltavia.business.gift.effect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.business.gift.effect.R;
import com.daltavia.business.gift.effect.view.GiftEffectFlowerView;

public final class GiftGuardianAngelSuperEffectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Points at the same object as rootView, because bind fills both from the one root view; a
   * change made through either field affects the same layout.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final GiftEffectFlowerView flowerEffectView;

  @NonNull
  public final ImageView leftAvatar;

  @NonNull
  public final ImageView leftBg;

  @NonNull
  public final ImageView leftWings;

  @NonNull
  public final ImageView rightAvatar;

  @NonNull
  public final ImageView rightBg;

  @NonNull
  public final ImageView rightWings;

  @NonNull
  public final LinearLayout bgLayout;

  @NonNull
  public final RelativeLayout heartWingsLayout;

  @NonNull
  public final ImageView star0;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  public GiftGuardianAngelSuperEffectBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull GiftEffectFlowerView flowerEffectView,
      @NonNull ImageView leftAvatar, @NonNull ImageView leftBg, @NonNull ImageView leftWings,
      @NonNull ImageView rightAvatar, @NonNull ImageView rightBg, @NonNull ImageView rightWings,
      @NonNull LinearLayout bgLayout, @NonNull RelativeLayout heartWingsLayout,
      @NonNull ImageView star0, @NonNull ImageView star1, @NonNull ImageView star2,
      @NonNull ImageView star3) {
    this.rootView = rootView;
    this.container = container;
    this.flowerEffectView = flowerEffectView;
    this.leftAvatar = leftAvatar;
    this.leftBg = leftBg;
    this.leftWings = leftWings;
    this.rightAvatar = rightAvatar;
    this.rightBg = rightBg;
    this.rightWings = rightWings;
    this.bgLayout = bgLayout;
    this.heartWingsLayout = heartWingsLayout;
    this.star0 = star0;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftGuardianAngelSuperEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root gets layout parameters that suit
    // that parent without being added yet; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.gift_guardian_angel_super_effect, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftGuardianAngelSuperEffectBinding bind(@NonNull View rootView) {
    int id;
    // The root itself serves as the container, so this cast throws ClassCastException if the given
    // root is not a RelativeLayout, before any child lookup runs.
    RelativeLayout container = (RelativeLayout) rootView;

    // Each step stores its id in id before searching, so a break out of this block leaves id
    // holding the missing view's id. The lookups run in a fixed order, so when several views are
    // missing only the first in this order is reported.
    missingId: {
      id = R.id.gift_flowerEffectView;
      // findChildViewById searches the root's children and their descendants, and returns null
      // when no view with this id is found there.
      GiftEffectFlowerView flowerEffectView = ViewBindings.findChildViewById(rootView, id);
      if (flowerEffectView == null) {
        break missingId;
      }

      id = R.id.gift_imageLeftAvatar;
      ImageView leftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatar == null) {
        break missingId;
      }

      id = R.id.gift_imageLeftBg;
      ImageView leftBg = ViewBindings.findChildViewById(rootView, id);
      if (leftBg == null) {
        break missingId;
      }

      id = R.id.gift_imageLeftWings;
      ImageView leftWings = ViewBindings.findChildViewById(rootView, id);
      if (leftWings == null) {
        break missingId;
      }

      id = R.id.gift_imageRightAvatar;
      ImageView rightAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rightAvatar == null) {
        break missingId;
      }

      id = R.id.gift_imageRightBg;
      ImageView rightBg = ViewBindings.findChildViewById(rootView, id);
      if (rightBg == null) {
        break missingId;
      }

      id = R.id.gift_imageRightWings;
      ImageView rightWings = ViewBindings.findChildViewById(rootView, id);
      if (rightWings == null) {
        break missingId;
      }

      id = R.id.gift_layout_bg;
      LinearLayout bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.gift_layout_heart_wings;
      RelativeLayout heartWingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (heartWingsLayout == null) {
        break missingId;
      }

      id = R.id.gift_Star0;
      ImageView star0 = ViewBindings.findChildViewById(rootView, id);
      if (star0 == null) {
        break missingId;
      }

      id = R.id.gift_Star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.gift_Star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.gift_Star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view, so none of the non-null fields gets a
      // null.
      return new GiftGuardianAngelSuperEffectBinding((RelativeLayout) rootView, container,
          flowerEffectView, leftAvatar, leftBg, leftWings, rightAvatar, rightBg, rightWings, bgLayout,
          heartWingsLayout, star0, star1, star2, star3);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the message names the missing view; for example, it names gift_flowerEffectView when that
    // view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
