/*
 * Wraps a small row made of an icon and a text inside a LinearLayout, whose root also serves as
 * the row container. bind looks up the image and the text by id, requires both, and throws naming
 * the first one missing. HomeCardViewInfoBaseBinding reuses this class for two different rows,
 * because only the child ids matter.
 */
package com.daltavia.home_api.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.home_api.R;

public final class HomeCardViewInfoAgeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cardInfoAgeIv;

  @NonNull
  public final LinearLayout cardInfoAgeLl;

  @NonNull
  public final TextView cardInfoAgeTv;

  public HomeCardViewInfoAgeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cardInfoAgeIv, @NonNull LinearLayout cardInfoAgeLl,
      @NonNull TextView cardInfoAgeTv) {
    this.rootView = rootView;
    this.cardInfoAgeIv = cardInfoAgeIv;
    this.cardInfoAgeLl = cardInfoAgeLl;
    this.cardInfoAgeTv = cardInfoAgeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCardViewInfoAgeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.card_info_age_iv;
      ImageView cardInfoAgeIv = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoAgeIv == null) {
        break missingId;
      }

      // The root stands in for cardInfoAgeLl. The cast runs after the image lookup, so a missing
      // image is reported before a wrong root type.
      LinearLayout cardInfoAgeLl = (LinearLayout) rootView;

      id = R.id.card_info_age_tv;
      TextView cardInfoAgeTv = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoAgeTv == null) {
        break missingId;
      }

      return new HomeCardViewInfoAgeBinding((LinearLayout) rootView, cardInfoAgeIv, cardInfoAgeLl,
          cardInfoAgeTv);
    }
    // Resolves the numeric id to its resource name so the exception text reads as a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
