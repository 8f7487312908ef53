/*
 * View binding for the home_guest_view_gender layout, whose root must be a LinearLayout with a
 * gender icon and a gender name found by id. inflate always inflates unattached, adds the view to
 * the parent itself only when asked, then calls bind. bind looks up the icon before the name and
 * throws a NullPointerException naming the first id it cannot find. getRoot returns the root
 * passed to bind.
 */
package com.daltavia.feature.home.guest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.feature.home.guest.R;

public final class HomeGuestViewGenderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final TextView genderName;

  private HomeGuestViewGenderBinding(@NonNull LinearLayout rootView, @NonNull ImageView genderIcon,
      @NonNull TextView genderName) {
    this.rootView = rootView;
    this.genderIcon = genderIcon;
    this.genderName = genderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGuestViewGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGuestViewGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_guest_view_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGuestViewGenderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the missing view's id.
    missingId: {
      id = R.id.gender_icon;
      ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
      if (genderIcon == null) {
        break missingId;
      }

      id = R.id.gender_name;
      TextView genderName = ViewBindings.findChildViewById(rootView, id);
      if (genderName == null) {
        break missingId;
      }

      // A root of any other type fails this cast with a ClassCastException.
      return new HomeGuestViewGenderBinding((LinearLayout) rootView, genderIcon, genderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
