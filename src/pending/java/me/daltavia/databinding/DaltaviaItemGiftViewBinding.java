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
 * nameplateText.
 */
public abstract class DaltaviaItemGiftViewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout giftLayout;
    @NonNull
    public final ImageView bottomTagImage;
    @NonNull
    public final StateTextView bottomTagText;
    @NonNull
    public final TextView giftDescText;
    @NonNull
    public final ImageView giftImage;
    @NonNull
    public final TextView giftNumberText;
    @NonNull
    public final TextView exclusiveDescText;
    @NonNull
    public final ShapeableTextView nameplateText;
    @NonNull
    public final RepeatClickView repeatClickView;
    @NonNull
    public final LiveVideoSvgView svgaView;
    /**
     * The parameter order is not the field order; implementations must pass views in this exact
     * sequence.
     */
    public DaltaviaItemGiftViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView bottomTagImage, ShapeableTextView nameplate,
        RepeatClickView repeatClickView, LiveVideoSvgView svgaView, StateTextView bottomTagText, TextView exclusiveDescText,
        TextView giftDescText, ImageView giftImage, LinearLayout giftLayout, TextView giftNumberText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftImage = giftImage;
        this.nameplateText = nameplate;
        this.repeatClickView = repeatClickView;
        this.svgaView = svgaView;
        this.bottomTagText = bottomTagText;
        this.exclusiveDescText = exclusiveDescText;
        this.giftDescText = giftDescText;
        this.bottomTagImage = bottomTagImage;
        this.giftLayout = giftLayout;
        this.giftNumberText = giftNumberText;
    }
}
