/*
 * Binds the tag card layout, in which the root LinearLayout serves as both root and content
 * layout. bind requires a title text view and a flow layout child, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.daltavia.home_api.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.core.uikit.view.BaseFlowLayout;
import com.daltavia.home_api.R;

/**
 * 首页卡片 - 标签
 */
public final class HomeCardViewInfoTagsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Same view as rootLayout, because bind passes the cast root for both.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final BaseFlowLayout tagsFlow;

    /**
     * The title view is required by bind but not kept in a field, so callers cannot reach it
     * through this binding.
     */
    public HomeCardViewInfoTagsBinding(@NonNull LinearLayout rootView,
                                        @NonNull LinearLayout cardInfoTagsContentLayout,
                                        @NonNull TextView cardInfoTagsTitleTv,
                                        @NonNull BaseFlowLayout cardInfoTagsVg) {
        this.rootLayout = rootView;
        this.contentLayout = cardInfoTagsContentLayout;
        this.tagsFlow = cardInfoTagsVg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static HomeCardViewInfoTagsBinding bind(@NonNull View rootView) {
        // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
        // before any lookup.
        LinearLayout cardInfoTagsContentLayout = (LinearLayout) rootView;
        int id = R.id.card_info_tags_title_tv;
        TextView cardInfoTagsTitleTv = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (cardInfoTagsTitleTv != null) {
            id = R.id.card_info_tags_vg;
            BaseFlowLayout cardInfoTagsVg = (BaseFlowLayout)ViewBindings.findChildViewById(rootView, id);
            if (cardInfoTagsVg != null) {
                return new HomeCardViewInfoTagsBinding((LinearLayout) rootView, cardInfoTagsContentLayout, cardInfoTagsTitleTv, cardInfoTagsVg);
            }
        }

        // id holds whichever lookup failed: the title id if the title is missing, otherwise the
        // flow layout id.
        String missingId =  rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
