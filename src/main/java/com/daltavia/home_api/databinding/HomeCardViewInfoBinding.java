/*
 * Exposes typed fields for the home_card_view_info layout: avatar, banner, live-status image,
 * moments container, monologue text, scroll container, and four nested view bindings. The concrete
 * subclass fills these from mapped views, and the nested bindings become null when their container
 * view is absent. Both inflate methods go through ViewDataBinding with this layout's id. That lets
 * the module's mapper build the concrete class once the root tag is checked.
 */
package com.daltavia.home_api.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.daltavia.core.uikit.view.BannerTextView;
import com.daltavia.core.uikit.view.UiKitSVGAImageView;

public abstract class HomeCardViewInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cardInfoAvatarIv;

  @NonNull
  public final BannerTextView cardInfoBannerTx;

  @NonNull
  public final HomeCardViewInfoBaseBinding cardInfoBaseRl;

  @NonNull
  public final HomeCardViewInfoDistanceBinding cardInfoDistanceLl;

  @NonNull
  public final HomeCardViewInfoGiftsBinding cardInfoGiftsLl;

  /**
   * Declared as UiKitSVGAImageView, so the view found at card_info_live_status_rl must be of that
   * type or construction fails on the cast.
   */
  @NonNull
  public final UiKitSVGAImageView cardInfoLiveStatusRl;

  @NonNull
  public final FrameLayout cardInfoMomentsFl;

  @NonNull
  public final ExpandableTextView cardInfoMonologueTv;

  @NonNull
  public final LinearLayout cardInfoScrollLl;

  @NonNull
  public final HomeCardViewInfoTagsBinding cardInfoTagsLl;

  /**
   * The local field count is passed through to ViewDataBinding, and the subclass passes 0 because
   * nothing is observed.
   */
  public HomeCardViewInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cardInfoAvatarIv, BannerTextView cardInfoBannerTx,
      HomeCardViewInfoBaseBinding cardInfoBaseRl, HomeCardViewInfoDistanceBinding cardInfoDistanceLl,
      HomeCardViewInfoGiftsBinding cardInfoGiftsLl, UiKitSVGAImageView cardInfoLiveStatusRl,
      FrameLayout cardInfoMomentsFl, ExpandableTextView cardInfoMonologueTv,
      LinearLayout cardInfoScrollLl, HomeCardViewInfoTagsBinding cardInfoTagsLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardInfoAvatarIv = cardInfoAvatarIv;
    this.cardInfoBannerTx = cardInfoBannerTx;
    this.cardInfoBaseRl = cardInfoBaseRl;
    this.cardInfoDistanceLl = cardInfoDistanceLl;
    this.cardInfoGiftsLl = cardInfoGiftsLl;
    this.cardInfoLiveStatusRl = cardInfoLiveStatusRl;
    this.cardInfoMomentsFl = cardInfoMomentsFl;
    this.cardInfoMonologueTv = cardInfoMonologueTv;
    this.cardInfoScrollLl = cardInfoScrollLl;
    this.cardInfoTagsLl = cardInfoTagsLl;
  }

  @NonNull
  public static HomeCardViewInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeCardViewInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root must carry the tag layout/home_card_view_info_0, or the module mapper
    // rejects it.
    return ViewDataBinding.<HomeCardViewInfoBinding>inflateInternal(inflater, com.daltavia.home_api.R.layout.home_card_view_info, root, attachToRoot, component);
  }
}
