/*
 * Holds the root FrameLayout and five child views of the custom avatar layout: an admin label, the
 * avatar image inside its RelativeLayout, and guard and role badge images. inflate builds the tree
 * and hands it to bind, which resolves every child by id in turn and throws on the first one
 * missing, so a returned binding never holds a null field.
 */
package com.daltavia.business.gift.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.daltavia.business.gift.common.R;

/**
 * Fields are final and set once in the private constructor, so a binding stays tied to the one
 * view tree it was made from.
 */
public final class GiftViewCustomAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView adminText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final RelativeLayout avatarLayout;

  @NonNull
  public final ImageView guardImage;

  @NonNull
  public final ImageView roleImage;

  private GiftViewCustomAvatarBinding(@NonNull FrameLayout rootView, @NonNull TextView adminText, @NonNull ImageView avatarImage, @NonNull RelativeLayout avatarLayout, @NonNull ImageView guardImage, @NonNull ImageView roleImage) {
    this.rootView = rootView;
    this.adminText = adminText;
    this.avatarImage = avatarImage;
    this.avatarLayout = avatarLayout;
    this.guardImage = guardImage;
    this.roleImage = roleImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftViewCustomAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftViewCustomAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; with attachToParent true the root is added to parent
    // afterwards, which then must not be null.
    View root = inflater.inflate(R.layout.gift_view_custom_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftViewCustomAvatarBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a lookup breaks out it still holds the id of the
    // view that was not found.
    int id;
    missingId: {
      // Order of lookups is admin_text, avatar_image, avatar_layout, guard_image, role_image; e.g.
      // a layout missing both badge images reports only guard_image.
      id = R.id.admin_text;
      TextView adminText = ViewBindings.findChildViewById(rootView, id);
      if (adminText == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      RelativeLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.guard_image;
      ImageView guardImage = ViewBindings.findChildViewById(rootView, id);
      if (guardImage == null) {
        break missingId;
      }

      id = R.id.role_image;
      ImageView roleImage = ViewBindings.findChildViewById(rootView, id);
      if (roleImage == null) {
        break missingId;
      }

      // The root view must be a FrameLayout, or this cast throws ClassCastException.
      return new GiftViewCustomAvatarBinding((FrameLayout) rootView, adminText, avatarImage, avatarLayout, guardImage, roleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
