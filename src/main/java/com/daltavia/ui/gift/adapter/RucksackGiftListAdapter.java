/*
 * Shows backpack gifts in a RecyclerView, one cell per Gift in the list it was given.
 * onCreateViewHolder inflates a cell and picks its background and text colors from pageName.
 * onBindViewHolder sizes the cell, then either clears it with resetItem or fills it with bindGift.
 * A tap on a cell, or a confirm on its use button, goes to onItemClick, which notifies the
 * listener set through setListener and records the click for analytics.
 */
package com.daltavia.ui.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import app.util5.ImageLoader;
import app.util5.LogHelperKt;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.widget.GiftPanelTabView;
import com.daltavia.ui.gift.widget.RepeatClickView;
import com.daltavia.ui.gift.widget.RucksackGiftListItem;
import com.daltavia.ui.gift.widget.SendGiftsView;

import java.util.Date;
import java.util.List;

import me.daltavia.databinding.DaltaviaRucksackItemGiftViewBindingImpl;

import gift.GiftItemListener;

import com.daltavia.common.utils.DateUtil;

public class RucksackGiftListAdapter extends RecyclerView.Adapter<RucksackGiftListItem> {
    public static final String TAG = "RucksackGiftListAdapter";

    public List<Gift> gifts;
    public GiftItemListener listener;
    public Context context;
    public String pageName;
    /**
     * Applied as the layout width of every cell by applyItemWidth; -1 is the value of
     * ViewGroup.LayoutParams.MATCH_PARENT.
     */
    public int itemWidth = -1;

    public RucksackGiftListAdapter(Context context, List<Gift> gifts, String pageName, Integer rows, int itemWidth) {
        this.context = context;
        this.gifts = gifts;
        this.pageName = pageName;
        rows.intValue();
        this.itemWidth = itemWidth;
    }

    /**
     * Puts a cell back into an empty state for rows with no usable gift, and removes both click
     * listeners so a recycled cell cannot report the gift it showed before.
     */
    public final void resetItem(RucksackGiftListItem item) {
        item.nameText.setText("");
        item.giftImage.setImageDrawable(null);
        item.priceText.setVisibility(View.GONE);
        item.useButton.setVisibility(View.GONE);
        item.layoutRoot.setOnClickListener(null);
        item.useButton.setOnClickListener(null);
        item.countText.setVisibility(View.GONE);
        item.expireText.setVisibility(View.GONE);
    }

    /**
     * 绑定礼物
     *
     * @param item
     * @param position
     */
    public final void bindGift(RucksackGiftListItem item, int position) {
        // A null or empty list leaves the cell as it was.
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        Gift gift = gifts.get(position);
        ImageLoader.getInstance().loadPlaceholder(context, item.giftImage, gift.icon_url, R.drawable.daltavia_img_reward_roses_icon);
        item.nameText.setText(gift.name);
        /**
         * 背包
         */
        // 剩余数量
        if (gift.rest_count > 0) {
            // Counts of ten or more get a different badge background: a rest_count of 12 uses
            // gift_count_greater_10_bg, while 3 uses gift_count_bg. A count of zero or less hides
            // the badge.
            if (gift.rest_count >= 10) {
                item.priceText.setBackgroundResource(R.drawable.gift_count_greater_10_bg);
            } else {
                item.priceText.setBackgroundResource(R.drawable.gift_count_bg);
            }
            if (item.priceText.getVisibility() == View.GONE) {
                item.priceText.setVisibility(View.VISIBLE);
            }
            item.priceText.setText("" + gift.rest_count);
        } else {
            item.priceText.setVisibility(View.GONE);
        }
        // 过期时间
        if (gift.package_gift_expire > 0) {
            if (item.expireText.getVisibility() == View.GONE) {
                item.expireText.setVisibility(View.VISIBLE);
            }
            // package_gift_expire is multiplied by 1000, so it is read as seconds since the epoch
            // and turned into the milliseconds Date expects; the result is formatted as month.day
            // hour:minute, with "失效" appended.
            String expireText = DateUtil.format2(new Date(gift.package_gift_expire * 1000), "MM.dd HH:mm") + "失效";
            item.expireText.setText(expireText);
        } else {
            item.expireText.setVisibility(View.GONE);
        }
        // 背包
        item.useButton.setVisibility(View.GONE);
        // The lambda captures this gift and position at bind time; when the cell is bound to
        // another row, a new listener replaces this one.
        item.layoutRoot.setOnClickListener(v -> {
            onItemClick(gift, position, v);
        });
        item.countText.setVisibility(StringUtils.isEmptyString(gift.desc) ? View.GONE : View.VISIBLE);
        item.countText.setText(StringUtils.isEmptyString(gift.desc) ? "" : gift.desc);
        // The label's background must be a GradientDrawable for this cast; its fill color is
        // changed in place and then set back on the view.
        GradientDrawable gradientDrawable = (GradientDrawable) item.countText.getBackground();
        if (StringUtils.isEmptyString(gift.desc_bg) || StringUtils.isEmptyString(gift.desc_color)) {
            gradientDrawable.setColor(context.getResources().getColor(R.color.daltavia_send_gift_color8));
            item.countText.setTextColor(context.getResources().getColor(R.color.white_color));
        } else {
            // A malformed color string makes parseColor throw. The exception is caught, so the row
            // still binds, and both the background and text fall back to the default colors.
            try {
                item.countText.setTextColor(Color.parseColor(gift.desc_color));
                gradientDrawable.setColor(Color.parseColor(gift.desc_bg));
            } catch (Exception e) {
                e.printStackTrace();
                gradientDrawable.setColor(context.getResources().getColor(R.color.daltavia_send_gift_color8));
                item.countText.setTextColor(context.getResources().getColor(R.color.white_color));
            }
        }
        item.countText.setBackground(gradientDrawable);
        // Confirming on the use button performs a click on the cell root, so it reaches the
        // listener through the same onItemClick path; hiding the button only sets it to GONE.
        item.useButton.setListener(new RepeatClickView.RepeatClickListener() {
            @Override
            public void onHidden() {
                item.useButton.setVisibility(View.GONE);
            }

            @Override
            public void onConfirmClick() {
                item.layoutRoot.performClick();
            }
        });
    }

    /**
     * item 点击回调
     *
     * @param gift
     */
    @SensorsDataInstrumented
    private void onItemClick(Gift gift, int position, View v) {
        // With no listener set, only the analytics click is recorded; this adapter always passes
        // null as the third argument to onGiftClick.
        if (listener != null) {
            listener.onGiftClick(gift, position, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置item宽度
     */
    public final void applyItemWidth(View itemView) {
        // The view must already have layout params, which it gets from being inflated against its
        // parent; only the width is replaced and the height is kept.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = this.itemWidth;
        itemView.setLayoutParams(layoutParams);
        LogHelperKt.logVerbose(TAG, "onBindViewHolder :: itemWidth = " + itemWidth);
    }

    @Override
    public void onBindViewHolder(RucksackGiftListItem item, int position) {
        // 设置item宽度
        if (!GiftPanelTabView.Companion.isOldPanelStype()) {
            applyItemWidth(item.itemView);
        }
        // 绑定礼物
        if (position >= gifts.size()
                || gifts.get(position) == null
                || gifts.get(position).gift_id <= 0) {
            resetItem(item);
        } else {
            bindGift(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public RucksackGiftListItem onCreateViewHolder(ViewGroup parent, int i) {
        DaltaviaRucksackItemGiftViewBindingImpl binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.daltavia_rucksack_item_gift_view, parent, false);
        RucksackGiftListItem itemBinder = new RucksackGiftListItem(binding);
        // The conversation and mine page scenes get color_303030 name text, color_FF0249 expiry
        // text and the white selector background; any other page name gets the black selector and
        // keeps the layout's text colors.
        if (SendGiftsView.PageScene.CONVERSATION.pageName.equals(pageName) || SendGiftsView.PageScene.MINE.pageName.equals(pageName)) {
            itemBinder.nameText.setTextColor(parent.getContext().getResources().getColor(R.color.color_303030));
            itemBinder.expireText.setTextColor(parent.getContext().getResources().getColor(R.color.color_FF0249));
            itemBinder.layoutRoot.setBackgroundResource(R.drawable.white_gitf_item_selector);
        } else {
            itemBinder.layoutRoot.setBackgroundResource(R.drawable.black_gitf_item_selector);
        }
        return itemBinder;
    }

    public void onSelectionChanged(int position) {

    }

    public void setListener(GiftItemListener listener) {
        this.listener = listener;
    }
}
