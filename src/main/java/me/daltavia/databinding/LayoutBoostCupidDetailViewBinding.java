/*
 * Holds typed references to views of the boost cupid detail layout, so callers reach them through
 * public final fields instead of lookups by id. A concrete subclass finds the views in an inflated
 * tree and passes them to the constructor, already cast to their types. The constructor assigns
 * the fields once and nothing reassigns them afterwards.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.video.widget.presenterView.BoostCupidRedEnvelopeView;
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidSubmitBoardView;
import com.daltavia.view.common.CustomRecyclerView;

/**
 * Abstract, so instances come from a subclass that supplies the root view and every child view
 * already cast.
 */
public abstract class LayoutBoostCupidDetailViewBinding extends ViewDataBinding {
    @NonNull
    public final BoostCupidSubmitBoardView submitBoardView;
    @NonNull
    public final View emptyView;
    @NonNull
    public final FrameLayout flContent;
    @NonNull
    public final FrameLayout flUserBagView;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivMatcherImg;
    @NonNull
    public final ImageView ivRule;
    @NonNull
    public final LinearLayout llUserSeeBoard;
    @NonNull
    public final RelativeLayout rlDetailTop;
    @NonNull
    public final CustomRecyclerView rvBoostCupidData;
    @NonNull
    public final TextView tvSixClear;

    /**
     * Argument order is fixed: several parameters share a type (three FrameLayouts, three
     * ImageViews, two LinearLayouts, two TextViews), so swapping two of them would still compile
     * but would wire the wrong view into a field.
     */
    public LayoutBoostCupidDetailViewBinding(Object component, View view, int fieldCount, BoostCupidRedEnvelopeView boostCupidRedEnvelopeUser, BoostCupidSubmitBoardView submitBoardView, View emptyView, FrameLayout flContent, FrameLayout flMatcherImgContainer, FrameLayout flUserBagView, ImageView ivClose, ImageView ivMatcherImg, ImageView ivRule, LinearLayout llSeeBoardLine, LinearLayout llUserSeeBoard, RelativeLayout rlDetailTop, CustomRecyclerView rvBoostCupidData, TextView tvBoostCupidTitle, TextView tvSixClear) {
        // The base class keeps the component, the root view and the count of observed fields, and
        // Java requires this call before any field is assigned.
        super(component, view, fieldCount);
        this.submitBoardView = submitBoardView;
        this.emptyView = emptyView;
        this.flContent = flContent;
        this.flUserBagView = flUserBagView;
        this.ivClose = ivClose;
        this.ivMatcherImg = ivMatcherImg;
        this.ivRule = ivRule;
        this.llUserSeeBoard = llUserSeeBoard;
        this.rlDetailTop = rlDetailTop;
        this.rvBoostCupidData = rvBoostCupidData;
        this.tvSixClear = tvSixClear;
    }
}
