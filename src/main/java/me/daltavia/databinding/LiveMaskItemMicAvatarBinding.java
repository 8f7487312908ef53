/*
 * Holds the views of a mic avatar item, which a subclass passes in a fixed order, and exposes
 * eight of them as public fields. Some fields carry names that differ from their parameters.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.base.view.CustomSVGAImageView;
import com.daltavia.view.common.CustomAvatarWithRole;

/**
 * Binding for the mic avatar item. The avatar view and the SVGA view passed in are dropped after
 * construction.
 */
public abstract class LiveMaskItemMicAvatarBinding extends ViewDataBinding {
    /**
     * The Impl passes bindings[0] here, the layout's root view.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView micBgIv;
    @NonNull
    public final TextView liveMaskMicNumTv;
    @NonNull
    public final ImageView liveMaskMicStatusIv;
    @NonNull
    public final RelativeLayout liveMaskMicStatusRl;
    @NonNull
    public final TextView liveMaskMicStatusTv;
    /**
     * A plain ImageView, separate from the CustomAvatarWithRole argument. The Impl takes it from
     * bindings[8], which is mapped from avatar_iv.
     */
    @NonNull
    public final ImageView avatarIv;
    /**
     * The Impl takes it from bindings[9], mapped from click_view. Like every other kept field, it
     * is typed as the exact class the Impl casts to.
     */
    @NonNull
    public final View clickView;

    public LiveMaskItemMicAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomAvatarWithRole liveMaskMicAvatarIv, RelativeLayout rootLayout, ImageView liveMaskMicNumBg
        , TextView liveMaskMicNumTv, ImageView liveMaskMicStatusIv, RelativeLayout liveMaskMicStatusRl
        , TextView liveMaskMicStatusTv, CustomSVGAImageView magicManageSvgIv, ImageView avatarIv, View clickView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        // The field name differs from the parameter. micBgIv holds the view passed as
        // liveMaskMicNumBg, which the Impl takes from bindings[2].
        this.micBgIv = liveMaskMicNumBg;
        this.liveMaskMicNumTv = liveMaskMicNumTv;
        this.liveMaskMicStatusIv = liveMaskMicStatusIv;
        this.liveMaskMicStatusRl = liveMaskMicStatusRl;
        this.liveMaskMicStatusTv = liveMaskMicStatusTv;
        this.avatarIv = avatarIv;
        this.clickView = clickView;
    }
}
