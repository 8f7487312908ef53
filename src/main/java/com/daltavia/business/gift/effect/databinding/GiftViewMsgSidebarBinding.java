/*
 * Holds typed references to the views of the gift_view_msg_sidebar layout: the content layout, the
 * avatar and rose icon, the rose count row, an effect view and three text views. Either inflate
 * overload builds the tree and hands its root to bind, which resolves every child by id, throws
 * naming the first one it cannot find, and otherwise fills the final fields through the
 * constructor. Several field names differ from the ids they come from, so a change to an id in the
 * layout has to be made in bind's lookup as well.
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

import com.daltavia.business.gift.effect.R;
import com.daltavia.core.uikit.view.effect.EffectView;

public final class GiftViewMsgSidebarBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView iconRose;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final LinearLayout roseCountsLayout;

  @NonNull
  public final EffectView effectView;

  @NonNull
  public final TextView nickText;

  @NonNull
  public final TextView roseCountText;

  @NonNull
  public final TextView toNickText;

  /**
   * Takes views already found by bind; nothing here looks anything up.
   */
  public GiftViewMsgSidebarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView iconRose,
      @NonNull ImageView imgAvatar, @NonNull LinearLayout roseCountsLayout,
      @NonNull EffectView effectView, @NonNull TextView nickText,
      @NonNull TextView roseCountText, @NonNull TextView toNickText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconRose = iconRose;
    this.imgAvatar = imgAvatar;
    this.roseCountsLayout = roseCountsLayout;
    this.effectView = effectView;
    this.nickText = nickText;
    this.roseCountText = roseCountText;
    this.toNickText = toNickText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to bind, which the caller attaches itself unless inflate attached it.
    return rootView;
  }

  @NonNull
  public static GiftViewMsgSidebarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftViewMsgSidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent without attaching lets its layout params apply to the root while the
    // layout's own root is returned for bind.
    View root = inflater.inflate(R.layout.gift_view_msg_sidebar, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftViewMsgSidebarBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookups run in this order, so the error names the first missing id; if content and txtToNick
    // were both absent, the message would name content.
    missingId: {
      // Resolved through this module's R class, and the view found is stored as contentLayout.
      id = R.id.content;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iconRose;
      ImageView iconRose = ViewBindings.findChildViewById(rootView, id);
      if (iconRose == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.layoutRoseCounts;
      LinearLayout roseCountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (roseCountsLayout == null) {
        break missingId;
      }

      // Found under the svgaImageView id but held as an EffectView in the effectView field; a view
      // of another class under this id throws ClassCastException.
      id = R.id.svgaImageView;
      EffectView effectView = ViewBindings.findChildViewById(rootView, id);
      if (effectView == null) {
        break missingId;
      }

      id = R.id.txtNick;
      TextView nickText = ViewBindings.findChildViewById(rootView, id);
      if (nickText == null) {
        break missingId;
      }

      id = R.id.txtRoseCount;
      TextView roseCountText = ViewBindings.findChildViewById(rootView, id);
      if (roseCountText == null) {
        break missingId;
      }

      id = R.id.txtToNick;
      TextView toNickText = ViewBindings.findChildViewById(rootView, id);
      if (toNickText == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after every lookup has
      // succeeded.
      return new GiftViewMsgSidebarBinding((RelativeLayout) rootView, contentLayout, iconRose,
          imgAvatar, roseCountsLayout, effectView, nickText, roseCountText, toNickText);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind's @NonNull result, so callers do not check for null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
