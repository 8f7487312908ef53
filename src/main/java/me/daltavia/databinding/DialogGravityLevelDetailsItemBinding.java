/*
 * Holds final references to the views of the dialog_gravity_level_details_item layout. These are a
 * banner, name, level, icon and progress views, a privilege text and seven GravityLevelDetailsView
 * fields. Static inflate factories return the binding through inflateInternal. The constructor,
 * called by the subclass, sets each field once.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.live.video.widget.view.GravityLevelDetailsView;
import com.daltavia.view.common.BannerPagerView;

public abstract class DialogGravityLevelDetailsItemBinding extends ViewDataBinding {
    @NonNull
    public final BannerPagerView bannerView;
    @NonNull
    public final GravityLevelDetailsView gravityView10;
    @NonNull
    public final GravityLevelDetailsView gravityView20;
    @NonNull
    public final GravityLevelDetailsView gravityView25;
    @NonNull
    public final GravityLevelDetailsView gravityView30;
    @NonNull
    public final GravityLevelDetailsView gravityView35;
    @NonNull
    public final GravityLevelDetailsView gravityView40;
    @NonNull
    public final GravityLevelDetailsView gravityView50;
    /**
     * Typed as TextView, not ImageView, so callers set text on it rather than an image.
     */
    @NonNull
    public final TextView ivGravity;
    @NonNull
    public final ImageView ivLevelIcon;
    /**
     * Typed as ProgressBar, so progress is set here directly.
     */
    @NonNull
    public final ProgressBar ivProgress;
    @NonNull
    public final TextView tvGravityPrivilege;
    @NonNull
    public final TextView tvLevel;
    @NonNull
    public final TextView tvName;

    /**
     * Arguments must be passed in this order. The seven GravityLevelDetailsView parameters share
     * one type, as do the three trailing TextViews, so a swap compiles silently and binds the
     * wrong view.
     */
    public DialogGravityLevelDetailsItemBinding(Object bindingComponent, View root, int localFieldCount,
                                                   BannerPagerView bannerView, GravityLevelDetailsView gravityView10
                                                   , GravityLevelDetailsView gravityView20
            , GravityLevelDetailsView gravityView25, GravityLevelDetailsView gravityView30, GravityLevelDetailsView gravityView35
            , GravityLevelDetailsView gravityView40, GravityLevelDetailsView gravityView50, TextView ivGravity, ImageView ivLevelIcon
            , ProgressBar ivProgress, TextView tvGravityPrivilege, TextView tvLevel, TextView tvName) {
        // The subclass passes 0 here, so no observable fields are tracked.
        super(bindingComponent, root, localFieldCount);
        this.bannerView = bannerView;
        this.gravityView10 = gravityView10;
        this.gravityView20 = gravityView20;
        this.gravityView25 = gravityView25;
        this.gravityView30 = gravityView30;
        this.gravityView35 = gravityView35;
        this.gravityView40 = gravityView40;
        this.gravityView50 = gravityView50;
        this.ivGravity = ivGravity;
        this.ivLevelIcon = ivLevelIcon;
        this.ivProgress = ivProgress;
        this.tvGravityPrivilege = tvGravityPrivilege;
        this.tvLevel = tvLevel;
        this.tvName = tvName;
    }

    @NonNull
    public static DialogGravityLevelDetailsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogGravityLevelDetailsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                               boolean attachToRoot, @Nullable Object component) {
        // Throws ClassCastException if the binding created for this layout id is not of this type.
        return (DialogGravityLevelDetailsItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_gravity_level_details_item, root, attachToRoot, component);
    }
}
