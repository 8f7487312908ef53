/*
 * Fills four views from one Gift: the icon is loaded with a rose placeholder, the name and price
 * are set as text, and an optional description label is shown or hidden and colored. The gift and
 * views are given once in the constructor, and bind reads the public fields each time it runs, so
 * it can be called again after they are changed.
 */
package com.daltavia.ui.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iyidui.R;

import app.util5.ImageLoader;

import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.gift.bean.Gift;

public class GiftItemBinder {

    public Gift gift;
    public ImageView iconView;
    public TextView nameView;
    public TextView priceView;
    public TextView descView;

    public GiftItemBinder(Gift gift, ImageView iconView, TextView nameView, TextView priceView, TextView descView) {
        this.gift = gift;
        this.iconView = iconView;
        this.nameView = nameView;
        this.priceView = priceView;
        this.descView = descView;
    }

    public void bind(Context context) {
        ImageLoader.getInstance().loadPlaceholder(context, iconView, gift.icon_url, R.drawable.daltavia_img_reward_roses_icon);
        nameView.setText(gift.name);
        // The plain price is set first and then replaced when a repeat count above one is present:
        // price 10 with counts {3} shows "10支x3", while counts {1}, an empty array or null keep
        // "10支".
        priceView.setText(gift.price + "支");
        if (gift.counts != null && gift.counts.length >= 1 && gift.counts[0] > 1) {
            priceView.setText(gift.price + "支x" + gift.counts[0]);
        }
        descView.setVisibility(StringUtils.isEmptyString(gift.desc) ? View.GONE : View.VISIBLE);
        descView.setText(StringUtils.isEmptyString(gift.desc) ? "" : gift.desc);
        // The description background must be a GradientDrawable for this cast, because its fill
        // color is changed in place below and then set back on the view.
        GradientDrawable gradientDrawable = (GradientDrawable) descView.getBackground();
        // Custom colors are used only when both the background and text color strings are
        // non-empty; if either one is missing, both take the default colors.
        if (StringUtils.isEmptyString(gift.desc_bg) || StringUtils.isEmptyString(gift.desc_color)) {
            gradientDrawable.setColor(context.getResources().getColor(R.color.daltavia_send_gift_color8));
            descView.setTextColor(context.getResources().getColor(R.color.white_color));
        } else {
            // Bad color strings are caught and logged, and both the background and text fall back
            // to the default colors.
            try {
                descView.setTextColor(Color.parseColor(gift.desc_color));
                gradientDrawable.setColor(Color.parseColor(gift.desc_bg));
            } catch (Exception e) {
                e.printStackTrace();
                gradientDrawable.setColor(context.getResources().getColor(R.color.daltavia_send_gift_color8));
                descView.setTextColor(context.getResources().getColor(R.color.white_color));
            }
        }
        descView.setBackground(gradientDrawable);
    }

}
