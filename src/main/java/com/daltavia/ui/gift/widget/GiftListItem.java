/*
 * Holds the child views of one gift list row so an adapter can fill them without looking them up
 * again. The constructor copies each view from the generated binding, whose root becomes the item
 * view.
 */
package com.daltavia.ui.gift.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.view.common.LiveVideoSvgView;
import com.daltavia.core.uikit.view.stateview.StateTextView;

import me.daltavia.databinding.DaltaviaItemGiftViewBinding;

public class GiftListItem extends RecyclerView.ViewHolder {

    public final LinearLayout itemLayout;
    public final ImageView giftImage;
    public final TextView giftName;
    public final TextView giftPrice;
    public final TextView giftDesc;
    /**
     * Unlike the five fields above, these are not final and can be reassigned after construction.
     */
    public RepeatClickView repeatClickView;
    public LiveVideoSvgView svgaImage;
    public ShapeableTextView nameplateText;
    public ImageView bottomTagImage;
    public StateTextView bottomTagDesc;

    public GiftListItem(DaltaviaItemGiftViewBinding binding) {
        super(binding.getRoot());
        itemLayout = binding.itemLayout;
        giftImage = binding.giftImage;
        giftName = binding.giftNameText;
        giftPrice = binding.giftPriceText;
        giftDesc = binding.giftTagText;
        repeatClickView = binding.repeatClickView;
        svgaImage = binding.svgView;
        nameplateText = binding.shapeableText;
        bottomTagImage = binding.iconImage;
        bottomTagDesc = binding.stateText;
    }
}
