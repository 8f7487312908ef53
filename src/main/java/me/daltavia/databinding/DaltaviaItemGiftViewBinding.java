/*
 * Base binding for a gift grid cell: it holds the cell's images, its name, price and tag texts, a
 * StateTextView, a ShapeableTextView, a RepeatClickView and a LiveVideoSvgView. The subclass
 * passes the views in and the constructor stores each one; nothing is computed here.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.gift.widget.RepeatClickView;
import com.daltavia.ui.gift.widget.ShapeableTextView;
import com.daltavia.view.common.LiveVideoSvgView;
import com.daltavia.core.uikit.view.stateview.StateTextView;

/**
 * Gift grid cell; the field names differ from some parameter names, such as nameplate stored as
 * shapeableText.
 */
public abstract class DaltaviaItemGiftViewBinding extends ViewDataBinding {
    /**
     * This is the cell's inner LinearLayout, not the root, which the subclass keeps separately.
     */
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final StateTextView stateText;
    @NonNull
    public final TextView giftNameText;
    @NonNull
    public final ImageView giftImage;
    @NonNull
    public final TextView giftPriceText;
    @NonNull
    public final TextView giftTagText;
    @NonNull
    public final ShapeableTextView shapeableText;
    @NonNull
    public final RepeatClickView repeatClickView;
    @NonNull
    public final LiveVideoSvgView svgView;
    /**
     * Parameter order, which the subclass must follow, differs from field order: iconImage comes
     * first and giftPriceText last.
     */
    public DaltaviaItemGiftViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconImage, ShapeableTextView nameplate,
        RepeatClickView repeatClickView, LiveVideoSvgView svgView, StateTextView stateText, TextView giftTagText,
        TextView giftNameText, ImageView giftImage, LinearLayout itemLayout, TextView giftPriceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftImage = giftImage;
        this.shapeableText = nameplate;
        this.repeatClickView = repeatClickView;
        this.svgView = svgView;
        this.stateText = stateText;
        this.giftTagText = giftTagText;
        this.giftNameText = giftNameText;
        this.iconImage = iconImage;
        this.itemLayout = itemLayout;
        this.giftPriceText = giftPriceText;
    }
}
