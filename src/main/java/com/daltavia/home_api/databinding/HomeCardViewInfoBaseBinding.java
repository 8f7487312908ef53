/*
 * Binds the base info block: nickname, uid, official-auth row, tag container, and two nested
 * icon-text rows. bind checks nine ids in a fixed order and stops at the first missing one. It
 * then throws a NullPointerException naming that id. Each nested row is bound right after it is
 * found, with HomeCardViewInfoAgeBinding.bind, which can throw its own NullPointerException for a
 * missing inner child. The whole root is also passed as the base container, and the root must be a
 * LinearLayout.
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

public final class HomeCardViewInfoBaseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Both this row and cardInfoLocationLl use the same HomeCardViewInfoAgeBinding type. Each
   * therefore expects its own card_info_age_iv and card_info_age_tv children.
   */
  @NonNull
  public final HomeCardViewInfoAgeBinding cardInfoAgeLl;

  @NonNull
  public final LinearLayout cardInfoBaseTagsLl;

  @NonNull
  public final HomeCardViewInfoAgeBinding cardInfoLocationLl;

  @NonNull
  public final TextView cardInfoNicknameTv;

  @NonNull
  public final ImageView cardInfoOfficialAuthIv;

  @NonNull
  public final LinearLayout cardInfoOfficialAuthLl;

  @NonNull
  public final TextView cardInfoOfficialAuthTv;

  @NonNull
  public final TextView cardInfoUidTv;

  public HomeCardViewInfoBaseBinding(@NonNull LinearLayout rootView,
      @NonNull HomeCardViewInfoAgeBinding cardInfoAgeLl, @NonNull LinearLayout cardInfoBaseRl,
      @NonNull LinearLayout cardInfoBaseTagsLl,
      @NonNull HomeCardViewInfoAgeBinding cardInfoLocationLl, @NonNull ImageView cardInfoMedalIv,
      @NonNull TextView cardInfoNicknameTv, @NonNull ImageView cardInfoOfficialAuthIv,
      @NonNull LinearLayout cardInfoOfficialAuthLl, @NonNull TextView cardInfoOfficialAuthTv,
      @NonNull TextView cardInfoUidTv) {
    this.rootView = rootView;
    this.cardInfoAgeLl = cardInfoAgeLl;
    this.cardInfoBaseTagsLl = cardInfoBaseTagsLl;
    this.cardInfoLocationLl = cardInfoLocationLl;
    this.cardInfoNicknameTv = cardInfoNicknameTv;
    this.cardInfoOfficialAuthIv = cardInfoOfficialAuthIv;
    this.cardInfoOfficialAuthLl = cardInfoOfficialAuthLl;
    this.cardInfoOfficialAuthTv = cardInfoOfficialAuthTv;
    this.cardInfoUidTv = cardInfoUidTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCardViewInfoBaseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.card_info_age_ll;
      // Looked up as a plain View, because the nested binding does its own casting.
      View cardInfoAgeLl = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoAgeLl == null) {
        break missingId;
      }
      // A failure inside this nested bind escapes directly, without going through the missingId
      // reporting below.
      HomeCardViewInfoAgeBinding binding_cardInfoAgeLl = HomeCardViewInfoAgeBinding.bind(cardInfoAgeLl);

      // The root itself is passed as the base-row argument, and the cast fails if the root is not
      // a LinearLayout.
      LinearLayout cardInfoBaseRl = (LinearLayout) rootView;

      id = R.id.card_info_base_tags_ll;
      LinearLayout cardInfoBaseTagsLl = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoBaseTagsLl == null) {
        break missingId;
      }

      id = R.id.card_info_location_ll;
      View cardInfoLocationLl = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoLocationLl == null) {
        break missingId;
      }
      // Bound with the age-row class, so the location row must contain children with the age row's
      // ids.
      HomeCardViewInfoAgeBinding binding_cardInfoLocationLl = HomeCardViewInfoAgeBinding.bind(cardInfoLocationLl);

      // This lookup is required like the others, and a missing medal image stops binding here.
      id = R.id.card_info_medal_iv;
      ImageView cardInfoMedalIv = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoMedalIv == null) {
        break missingId;
      }

      id = R.id.card_info_nickname_tv;
      TextView cardInfoNicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoNicknameTv == null) {
        break missingId;
      }

      id = R.id.card_info_official_auth_iv;
      ImageView cardInfoOfficialAuthIv = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoOfficialAuthIv == null) {
        break missingId;
      }

      id = R.id.card_info_official_auth_ll;
      LinearLayout cardInfoOfficialAuthLl = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoOfficialAuthLl == null) {
        break missingId;
      }

      id = R.id.card_info_official_auth_tv;
      TextView cardInfoOfficialAuthTv = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoOfficialAuthTv == null) {
        break missingId;
      }

      id = R.id.card_info_uid_tv;
      TextView cardInfoUidTv = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoUidTv == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new HomeCardViewInfoBaseBinding((LinearLayout) rootView, binding_cardInfoAgeLl,
          cardInfoBaseRl, cardInfoBaseTagsLl, binding_cardInfoLocationLl, cardInfoMedalIv,
          cardInfoNicknameTv, cardInfoOfficialAuthIv, cardInfoOfficialAuthLl, cardInfoOfficialAuthTv,
          cardInfoUidTv);
    }
    // id holds the last id assigned before the break. For example, a missing uid text reports
    // card_info_uid_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
