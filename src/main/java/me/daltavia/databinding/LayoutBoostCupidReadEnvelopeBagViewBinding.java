/*
 * Holds public final references to the views of the red envelope bag layout: a title, content
 * text, an icon, and a contribution row with gold, silver and bronze medal containers and images.
 * A subclass resolves the views and hands them to the constructor, which stores every one.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract; the concrete subclass supplies the views found in the inflated layout.
 */
public abstract class LayoutBoostCupidReadEnvelopeBagViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBronzeMedal;
    @NonNull
    public final ImageView ivGoldMedal;
    @NonNull
    public final ImageView ivReadIcon;
    @NonNull
    public final ImageView ivSilverMedal;
    @NonNull
    public final LinearLayout llContribution;
    @NonNull
    public final RelativeLayout rlBronzeMedal;
    @NonNull
    public final RelativeLayout rlGoldMedal;
    @NonNull
    public final RelativeLayout rlSilverMedal;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTitle;

    /**
     * Parameters run in alphabetical order of field name, not in layout order; four ImageViews,
     * three RelativeLayouts and two TextViews share types, so a subclass must match the positions
     * exactly.
     */
    public LayoutBoostCupidReadEnvelopeBagViewBinding(Object component, View view, int fieldCount, ImageView ivBronzeMedal, ImageView ivGoldMedal, ImageView ivReadIcon, ImageView ivSilverMedal, LinearLayout llContribution, RelativeLayout rlBronzeMedal, RelativeLayout rlGoldMedal, RelativeLayout rlSilverMedal, TextView tvContent, TextView tvTitle) {
        super(component, view, fieldCount);
        this.ivBronzeMedal = ivBronzeMedal;
        this.ivGoldMedal = ivGoldMedal;
        this.ivReadIcon = ivReadIcon;
        this.ivSilverMedal = ivSilverMedal;
        this.llContribution = llContribution;
        this.rlBronzeMedal = rlBronzeMedal;
        this.rlGoldMedal = rlGoldMedal;
        this.rlSilverMedal = rlSilverMedal;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }
}
