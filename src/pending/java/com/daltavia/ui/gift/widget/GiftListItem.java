package com.daltavia.ui.gift.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.view.common.LiveVideoSvgView;
import com.daltavia.core.uikit.view.stateview.StateTextView;

import me.daltavia.databinding.DaltaviaItemGiftViewBinding;

/**
 * Holds direct references to the item binding's views for the gift list adapter.
 */
public class GiftListItem extends RecyclerView.ViewHolder {

    /**
     * The first five fields are final; the rest stay reassignable after construction.
     */
    public final LinearLayout itemLayout;
    public final ImageView giftImage;
    public final TextView giftNameText;
    public final TextView giftPriceText;
    public final TextView giftTagText;
    public RepeatClickView repeatClickView;
    public LiveVideoSvgView svgView;
    public ShapeableTextView shapeableText;
    public ImageView iconImage;
    public StateTextView stateText;

    public GiftListItem(DaltaviaItemGiftViewBinding binding) {
        super(binding.getRoot());
        itemLayout = binding.itemLayout;
        giftImage = binding.giftImage;
        giftNameText = binding.giftNameText;
        giftPriceText = binding.giftPriceText;
        giftTagText = binding.giftTagText;
        repeatClickView = binding.repeatClickView;
        svgView = binding.svgView;
        shapeableText = binding.shapeableText;
        iconImage = binding.iconImage;
        stateText = binding.stateText;
    }
}
