/*
 * Holds typed references to the views of the gift_sweethearts_super_effect layout: the card, the
 * two avatars, the name text, the images and stars around them, and two flower effect views.
 * inflate builds the tree and hands its root to bind; bind resolves each required child in a fixed
 * order, leaves at the first missing one to throw with that id's name, and otherwise builds the
 * binding in one constructor call. The root is cast once and the same reference is passed as both
 * rootView and container. The ids looked up here mix names with and without the gift_ prefix, and
 * each must match the layout exactly, because a lookup by any other id finds nothing and makes
 * bind throw.
 */
package com.daltavia.business.gift.effect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.business.gift.common.widget.GiftAvatarView;
import com.daltavia.business.gift.effect.R;
import com.daltavia.business.gift.effect.view.GiftEffectFlowerView;

public final class GiftSweetheartsSuperEffectBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomStar;

  /**
   * Same object as rootView; bind passes the cast root for both parameters.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final GiftEffectFlowerView flowerEffectView;

  /**
   * An ImageView in this layout, while the field of the same name in GiftSweetheartsEffectBinding
   * is a LinearLayout, so code shared between the two cannot treat cardBg as one type.
   */
  @NonNull
  public final ImageView cardBg;

  @NonNull
  public final ImageView heartImg;

  @NonNull
  public final GiftAvatarView leftAvatar;

  @NonNull
  public final ImageView leftStar1;

  @NonNull
  public final ImageView leftStar2;

  @NonNull
  public final ImageView leftStar3;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final GiftAvatarView rightAvatar;

  @NonNull
  public final ImageView rightStar1;

  @NonNull
  public final ImageView rightStar2;

  @NonNull
  public final ImageView rosesHeartImg;

  @NonNull
  public final ImageView textImg;

  @NonNull
  public final ImageView topStar;

  /**
   * Distinguished from flowerEffectView only by its id, pinkFlowerEffectView rather than
   * flowerEffectView.
   */
  @NonNull
  public final GiftEffectFlowerView pinkFlowerEffectView;

  /**
   * Receives views already resolved by bind and assigns them to the final fields without further
   * checks.
   */
  public GiftSweetheartsSuperEffectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomStar, @NonNull RelativeLayout container,
      @NonNull GiftEffectFlowerView flowerEffectView, @NonNull ImageView cardBg,
      @NonNull RelativeLayout cardLayout, @NonNull ImageView heartImg,
      @NonNull GiftAvatarView leftAvatar, @NonNull ImageView leftStar1,
      @NonNull ImageView leftStar2, @NonNull ImageView leftStar3, @NonNull TextView nameText,
      @NonNull GiftAvatarView rightAvatar, @NonNull ImageView rightStar1,
      @NonNull ImageView rightStar2, @NonNull ImageView rosesHeartImg, @NonNull ImageView textImg,
      @NonNull ImageView topStar, @NonNull GiftEffectFlowerView pinkFlowerEffectView) {
    this.rootView = rootView;
    this.bottomStar = bottomStar;
    this.container = container;
    this.flowerEffectView = flowerEffectView;
    this.cardBg = cardBg;
    this.heartImg = heartImg;
    this.leftAvatar = leftAvatar;
    this.leftStar1 = leftStar1;
    this.leftStar2 = leftStar2;
    this.leftStar3 = leftStar3;
    this.nameText = nameText;
    this.rightAvatar = rightAvatar;
    this.rightStar1 = rightStar1;
    this.rightStar2 = rightStar2;
    this.rosesHeartImg = rosesHeartImg;
    this.textImg = textImg;
    this.topStar = topStar;
    this.pinkFlowerEffectView = pinkFlowerEffectView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind, the view a caller attaches itself when inflate was asked
    // not to.
    return rootView;
  }

  @NonNull
  public static GiftSweetheartsSuperEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater apply layout params for that
    // parent type, and returns the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.gift_sweethearts_super_effect, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftSweetheartsSuperEffectBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Each step sets id before its lookup, so leaving the block at any point leaves id holding the
    // one view that was not found; with several missing, only the first in this order is named.
    missingId: {
      id = R.id.bottomStar;
      ImageView bottomStar = ViewBindings.findChildViewById(rootView, id);
      if (bottomStar == null) {
        break missingId;
      }

      // Done before the remaining lookups and cannot fail by lookup; a root of another class
      // throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      // This id and bottomStar and pinkFlowerEffectView carry no gift_ prefix, unlike the other
      // lookups in this method.
      id = R.id.flowerEffectView;
      GiftEffectFlowerView flowerEffectView = ViewBindings.findChildViewById(rootView, id);
      if (flowerEffectView == null) {
        break missingId;
      }

      id = R.id.gift_cardBg;
      // The generic lookup result is cast to the local's declared type, so a view of another class
      // under this id would throw ClassCastException rather than leave the block.
      ImageView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.gift_cardLayout;
      RelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.gift_heartImg;
      ImageView heartImg = ViewBindings.findChildViewById(rootView, id);
      if (heartImg == null) {
        break missingId;
      }

      id = R.id.gift_leftAvatar;
      GiftAvatarView leftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatar == null) {
        break missingId;
      }

      id = R.id.gift_leftStar1;
      ImageView leftStar1 = ViewBindings.findChildViewById(rootView, id);
      if (leftStar1 == null) {
        break missingId;
      }

      id = R.id.gift_leftStar2;
      ImageView leftStar2 = ViewBindings.findChildViewById(rootView, id);
      if (leftStar2 == null) {
        break missingId;
      }

      id = R.id.gift_leftStar3;
      ImageView leftStar3 = ViewBindings.findChildViewById(rootView, id);
      if (leftStar3 == null) {
        break missingId;
      }

      id = R.id.gift_nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.gift_rightAvatar;
      GiftAvatarView rightAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rightAvatar == null) {
        break missingId;
      }

      id = R.id.gift_rightStar1;
      ImageView rightStar1 = ViewBindings.findChildViewById(rootView, id);
      if (rightStar1 == null) {
        break missingId;
      }

      id = R.id.gift_rightStar2;
      ImageView rightStar2 = ViewBindings.findChildViewById(rootView, id);
      if (rightStar2 == null) {
        break missingId;
      }

      id = R.id.gift_rosesHeartImg;
      ImageView rosesHeartImg = ViewBindings.findChildViewById(rootView, id);
      if (rosesHeartImg == null) {
        break missingId;
      }

      id = R.id.gift_textImg;
      ImageView textImg = ViewBindings.findChildViewById(rootView, id);
      if (textImg == null) {
        break missingId;
      }

      id = R.id.gift_topStar;
      ImageView topStar = ViewBindings.findChildViewById(rootView, id);
      if (topStar == null) {
        break missingId;
      }

      id = R.id.pinkFlowerEffectView;
      GiftEffectFlowerView pinkFlowerEffectView = ViewBindings.findChildViewById(rootView, id);
      if (pinkFlowerEffectView == null) {
        break missingId;
      }

      // The cast root fills both the rootView and container parameters, so both fields refer to
      // one view.
      return new GiftSweetheartsSuperEffectBinding(container, bottomStar,
          container, flowerEffectView, cardBg, cardLayout, heartImg, leftAvatar, leftStar1,
          leftStar2, leftStar3, nameText, rightAvatar, rightStar1, rightStar2, rosesHeartImg,
          textImg, topStar, pinkFlowerEffectView);
    }
    // getResourceName expands the integer id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null so the result of bind can be used without a null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
