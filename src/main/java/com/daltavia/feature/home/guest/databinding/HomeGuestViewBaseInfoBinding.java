/*
 * View binding for the home_guest_view_base_info layout, whose root must be a FrameLayout with
 * five views found by id: a background view, a content text, an icon, an image and a text layout.
 * Both inflate methods end in bind, which looks the views up and builds the binding with final
 * public fields. bind throws when any view is missing. getRoot returns the root that was passed to
 * bind.
 */
package com.daltavia.feature.home.guest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.feature.home.guest.R;

public final class HomeGuestViewBaseInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout textLayout;

  private HomeGuestViewBaseInfoBinding(@NonNull FrameLayout rootView, @NonNull View backgroundView,
      @NonNull TextView contentText, @NonNull ImageView iconView, @NonNull ImageView imageView,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.contentText = contentText;
    this.iconView = iconView;
    this.imageView = imageView;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGuestViewBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGuestViewBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the layout's own root reaches bind rather than the parent.
    // The parent only lends layout params, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.home_guest_view_base_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGuestViewBaseInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id to id before checking the result, so a break leaves id naming the
    // first missing view. Lookups run in the order background, content text, icon, image, text
    // layout.
    missingId: {
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with a ClassCastException.
      return new HomeGuestViewBaseInfoBinding((FrameLayout) rootView, backgroundView, contentText,
          iconView, imageView, textLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
