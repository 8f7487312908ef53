/*
 * Looks up one rucksack gift row's views once, in the constructor, so that binding a row reads
 * final fields instead of searching the layout again.
 */
package com.daltavia.ui.gift.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.daltavia.databinding.DaltaviaRucksackItemGiftViewBinding;

/**
 * Holds the rucksack gift item's views for the rucksack gift list adapter.
 */
public class RucksackGiftListItem extends RecyclerView.ViewHolder {

    public final LinearLayout layoutRoot;
    public final ImageView giftImage;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView countText;
    public final TextView expireText;
    public final RepeatClickView useButton;

    public RucksackGiftListItem(DaltaviaRucksackItemGiftViewBinding binding) {
        super(binding.getRoot());
        layoutRoot = binding.daltaviaItemGiftLayout;
        giftImage = binding.daltaviaItemGiftImg;
        nameText = binding.daltaviaItemGiftDesc;
        // The pairings cross the names: priceText is tvGiftCount, and countText is the exclusive
        // gift description view. A layout change has to follow these pairings, not the field
        // names.
        priceText = binding.tvGiftCount;
        countText = binding.daltaviaItemExclusiveGiftDesc;
        expireText = binding.tvExpire;
        useButton = binding.repeatClickView;
    }
}
