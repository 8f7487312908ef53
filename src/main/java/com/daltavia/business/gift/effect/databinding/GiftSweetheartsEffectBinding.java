/*
 * Holds typed references to the views of the gift_sweethearts_effect layout, so callers reach them
 * without their own id lookups. inflate builds the view tree from that layout and hands its root
 * to bind, which resolves each required child by id, stops at the first one that is absent and
 * throws, and otherwise passes the views to the constructor. The root must be a RelativeLayout,
 * because bind casts it for both rootView and container, so those two fields hold the same object.
 * All fields are final and set once, so a binding stays tied to the tree it was built from.
 */
package com.daltavia.business.gift.effect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.business.gift.common.widget.GiftAvatarView;
import com.daltavia.business.gift.effect.R;
import com.daltavia.business.gift.effect.view.GiftEffectFlowerView;

public final class GiftSweetheartsEffectBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cardBg;

  /**
   * Same object as rootView, since bind assigns the cast root here instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final GiftEffectFlowerView flowerEffectView;

  @NonNull
  public final ImageView heartImg;

  @NonNull
  public final ImageView leftAngelImg;

  @NonNull
  public final GiftAvatarView leftAvatar;

  @NonNull
  public final ImageView rightAngelImg;

  @NonNull
  public final GiftAvatarView rightAvatar;

  @NonNull
  public final ImageView rosesHeartImg;

  @NonNull
  public final ImageView textImg;

  /**
   * Stores views that bind has already resolved; the constructor does no lookup or check of its
   * own.
   */
  public GiftSweetheartsEffectBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cardBg, @NonNull RelativeLayout cardLayout,
      @NonNull RelativeLayout container, @NonNull GiftEffectFlowerView flowerEffectView,
      @NonNull ImageView heartImg, @NonNull ImageView leftAngelImg,
      @NonNull GiftAvatarView leftAvatar, @NonNull TextView nameText,
      @NonNull ImageView rightAngelImg, @NonNull GiftAvatarView rightAvatar,
      @NonNull ImageView rosesHeartImg, @NonNull ImageView textImg) {
    this.rootView = rootView;
    this.cardBg = cardBg;
    this.container = container;
    this.flowerEffectView = flowerEffectView;
    this.heartImg = heartImg;
    this.leftAngelImg = leftAngelImg;
    this.leftAvatar = leftAvatar;
    this.rightAngelImg = rightAngelImg;
    this.rightAvatar = rightAvatar;
    this.rosesHeartImg = rosesHeartImg;
    this.textImg = textImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received, which a caller adds to a parent itself when
    // inflate was told not to attach it.
    return rootView;
  }

  @NonNull
  public static GiftSweetheartsEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent while still returning the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.gift_sweethearts_effect, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftSweetheartsEffectBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookups run in the order below, so if gift_cardBg and gift_textImg were both absent, the
    // exception would name gift_cardBg.
    missingId: {
      id = R.id.gift_cardBg;
      // findChildViewById searches the root's descendants and returns null when the id is not
      // found, which sends control out of the block.
      LinearLayout cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.gift_cardLayout;
      RelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      // No lookup can fail here; a root that is not a RelativeLayout throws ClassCastException at
      // this cast instead.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.gift_flowerEffectView;
      GiftEffectFlowerView flowerEffectView = ViewBindings.findChildViewById(rootView, id);
      if (flowerEffectView == null) {
        break missingId;
      }

      id = R.id.gift_heartImg;
      ImageView heartImg = ViewBindings.findChildViewById(rootView, id);
      if (heartImg == null) {
        break missingId;
      }

      id = R.id.gift_leftAngelImg;
      ImageView leftAngelImg = ViewBindings.findChildViewById(rootView, id);
      if (leftAngelImg == null) {
        break missingId;
      }

      id = R.id.gift_leftAvatar;
      GiftAvatarView leftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatar == null) {
        break missingId;
      }

      id = R.id.gift_nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.gift_rightAngelImg;
      ImageView rightAngelImg = ViewBindings.findChildViewById(rootView, id);
      if (rightAngelImg == null) {
        break missingId;
      }

      id = R.id.gift_rightAvatar;
      GiftAvatarView rightAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rightAvatar == null) {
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

      return new GiftSweetheartsEffectBinding((RelativeLayout) rootView, cardBg, cardLayout,
          container, flowerEffectView, heartImg, leftAngelImg, leftAvatar, nameText, rightAngelImg,
          rightAvatar, rosesHeartImg, textImg);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the exact
    // id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's @NonNull promise, so callers never check
    // the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
