/*
 * Gives typed access to the views of the home_guest_dialog_gender layout: a close icon and two
 * gender views under a ConstraintLayout root. inflate creates the layout and passes its root to
 * bind. bind looks up four required children by id and builds the binding only when all of them
 * are present. Otherwise it throws with the resource name of the first id it could not find.
 */
package com.daltavia.feature.home.guest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.feature.home.guest.R;
import com.daltavia.feature.home.guest.view.HomeGuestGenderView;

public final class HomeGuestDialogGenderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final HomeGuestGenderView femaleGenderView;

  @NonNull
  public final HomeGuestGenderView maleGenderView;

  public HomeGuestDialogGenderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIv, @NonNull HomeGuestGenderView femaleGenderView,
      @NonNull HomeGuestGenderView maleGenderView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.femaleGenderView = femaleGenderView;
    this.maleGenderView = maleGenderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGuestDialogGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGuestDialogGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and added to the parent only afterwards. This way the
    // view passed to bind is the layout's own root, not the parent that LayoutInflater returns
    // when it attaches.
    View root = inflater.inflate(R.layout.home_guest_dialog_gender, parent, false);
    // Attaching calls addView on the parent, so a parent is required whenever attachToParent is
    // true. The one-argument inflate passes false and never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGuestDialogGenderBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that was not
      // found.
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.female_gender_view;
      HomeGuestGenderView femaleGenderView = ViewBindings.findChildViewById(rootView, id);
      if (femaleGenderView == null) {
        break missingId;
      }

      id = R.id.male_gender_view;
      HomeGuestGenderView maleGenderView = ViewBindings.findChildViewById(rootView, id);
      if (maleGenderView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a root of any other type
      // throws ClassCastException here.
      return new HomeGuestDialogGenderBinding((ConstraintLayout) rootView, closeIv,
          femaleGenderView, maleGenderView, titleTv);
    }
    // getResourceName turns the int id into its readable "package:type/name" form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
