/*
 * Binds a moment item layout with a LinearLayout root holding a content text, an image, a
 * more-images container, a margin view, a video icon and a pictures text. The caller inflates the
 * layout and passes its root to bind. bind casts the root, then checks six children in order, and
 * throws with the first missing ID or constructs the binding.
 */
package com.daltavia.business.moment.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.business.moment.R;

public final class MomentThemeMomentItemBinding implements ViewBinding {
  /**
   * getRoot returns this. It is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView momentContent;

  @NonNull
  public final ImageView momentImg;

  @NonNull
  public final LinearLayout momentMoreImgIcon;

  @NonNull
  public final View momentThemeMargin;

  @NonNull
  public final ImageView momentVideoIcon;

  /**
   * rootView and rootView2 are the same view when called from bind. Every parameter must be
   * non-null, which bind ensures before calling.
   */
  public MomentThemeMomentItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootView2, @NonNull TextView momentContent,
      @NonNull ImageView momentImg, @NonNull LinearLayout momentMoreImgIcon,
      @NonNull View momentThemeMargin, @NonNull ImageView momentVideoIcon,
      @NonNull TextView tvThemeMomentItemPictures) {
    this.rootView = rootView;
    this.momentContent = momentContent;
    this.momentImg = momentImg;
    this.momentMoreImgIcon = momentMoreImgIcon;
    this.momentThemeMargin = momentThemeMargin;
    this.momentVideoIcon = momentVideoIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast to LinearLayout happens before any lookup, so a wrong root type throws
   * ClassCastException even when all children are present.
   */
  @NonNull
  public static MomentThemeMomentItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported below.
    int id;
    missingId: {
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.moment_content;
      TextView momentContent = ViewBindings.findChildViewById(rootView, id);
      if (momentContent == null) {
        break missingId;
      }

      id = R.id.moment_img;
      ImageView momentImg = ViewBindings.findChildViewById(rootView, id);
      if (momentImg == null) {
        break missingId;
      }

      id = R.id.moment_more_img_icon;
      LinearLayout momentMoreImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (momentMoreImgIcon == null) {
        break missingId;
      }

      id = R.id.moment_theme_margin;
      View momentThemeMargin = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeMargin == null) {
        break missingId;
      }

      id = R.id.moment_video_icon;
      ImageView momentVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (momentVideoIcon == null) {
        break missingId;
      }

      id = R.id.tv_theme_moment_item_pictures;
      TextView tvThemeMomentItemPictures = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeMomentItemPictures == null) {
        break missingId;
      }

      // Reached only when all six lookups are non-null.
      return new MomentThemeMomentItemBinding((LinearLayout) rootView, rootView2, momentContent,
          momentImg, momentMoreImgIcon, momentThemeMargin, momentVideoIcon,
          tvThemeMomentItemPictures);
    }
    // id holds the failed lookup's ID, e.g. a missing moment_video_icon gives a message ending in
    // id/moment_video_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
