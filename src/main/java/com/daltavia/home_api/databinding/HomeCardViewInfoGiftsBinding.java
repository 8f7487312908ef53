/*
 * Binds the gift card layout's views by id and exposes its root, header and gift list to callers.
 * bind looks up four child views in turn. It stops at the first one that is missing and reports
 * that id in a NullPointerException. Otherwise it builds the binding with the root view doubling
 * as the header layout, and only the root, header and list are kept as fields.
 */
package com.daltavia.home_api.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.home_api.R;

/**
 * 首页卡片 - 礼物
 */
public final class HomeCardViewInfoGiftsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Same object as rootLayout, since bind passes the root view for both roles.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RecyclerView giftsList;

    /**
     * The arrow, more-text and title views are accepted but not stored, so callers can reach only
     * the three fields.
     */
    public HomeCardViewInfoGiftsBinding(@NonNull RelativeLayout rootView,
                                         @NonNull ImageView cardInfoGiftsArrowIv,
                                         @NonNull RelativeLayout cardInfoGiftsHeadLayout,
                                         @NonNull TextView cardInfoGiftsMoreTv,
                                         @NonNull RecyclerView cardInfoGiftsRv,
                                         @NonNull TextView cardInfoGiftsTitleTv) {
        this.rootLayout = rootView;
        this.contentLayout = cardInfoGiftsHeadLayout;
        this.giftsList = cardInfoGiftsRv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static HomeCardViewInfoGiftsBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a failed lookup it still holds the id that
        // was not found, e.g. card_info_gifts_rv when the list is missing.
        int id = R.id.card_info_gifts_arrow_iv;
        ImageView cardInfoGiftsArrowIv = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (cardInfoGiftsArrowIv != null) {
            // Throws ClassCastException if the root of the inflated layout is not a
            // RelativeLayout.
            RelativeLayout cardInfoGiftsHeadLayout = (RelativeLayout) rootView;
            id = R.id.card_info_gifts_more_tv;
            TextView cardInfoGiftsMoreTv = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (cardInfoGiftsMoreTv != null) {
                id = R.id.card_info_gifts_rv;
                RecyclerView cardInfoGiftsRv = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                if (cardInfoGiftsRv != null) {
                    id = R.id.card_info_gifts_title_tv;
                    TextView cardInfoGiftsTitleTv = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (cardInfoGiftsTitleTv != null) {
                        return new HomeCardViewInfoGiftsBinding(cardInfoGiftsHeadLayout, cardInfoGiftsArrowIv, cardInfoGiftsHeadLayout, cardInfoGiftsMoreTv, cardInfoGiftsRv, cardInfoGiftsTitleTv);
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
