/*
 * Exposes the views of the boost cupid entry layout as public final fields, filled once by a
 * subclass that passes already-resolved views into the constructor. The root RelativeLayout is one
 * of the stored fields, so callers reach it directly as rootLayout.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.video.widget.presenterView.BoostCupidVerticalViewPager;

/**
 * Abstract; a concrete subclass is what locates the views in an inflated tree.
 */
public abstract class LayoutBoostCupidEntryViewBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final BoostCupidVerticalViewPager verticalViewPager;
    @NonNull
    public final TextView tvHopeNum;
    @NonNull
    public final RelativeLayout layoutRedEnvelope;
    @NonNull
    public final LinearLayout layoutRedEnvelopeUser;
    @NonNull
    public final LinearLayout llUnSetBoard;
    @NonNull
    public final TextView tvUnSetBoost;

    /**
     * Parameters follow a fixed order: two RelativeLayouts, two LinearLayouts and two TextViews
     * share types, so swapping arguments would compile but bind the wrong view to a field.
     */
    public LayoutBoostCupidEntryViewBinding(Object component, View view, int fieldCount, RelativeLayout rootLayout, BoostCupidVerticalViewPager verticalViewPager, TextView tvHopeNum, ImageView ivBoostCupidGuide, RelativeLayout layoutRedEnvelope, LinearLayout layoutRedEnvelopeUser, LinearLayout llUnSetBoard, TextView tvUnSetBoost) {
        super(component, view, fieldCount);
        this.rootLayout = rootLayout;
        this.verticalViewPager = verticalViewPager;
        this.tvHopeNum = tvHopeNum;
        this.layoutRedEnvelope = layoutRedEnvelope;
        this.layoutRedEnvelopeUser = layoutRedEnvelopeUser;
        this.llUnSetBoard = llUnSetBoard;
        this.tvUnSetBoost = tvUnSetBoost;
    }
}
