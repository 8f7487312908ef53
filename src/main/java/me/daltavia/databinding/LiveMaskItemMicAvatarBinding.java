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
 * Binding for the mic avatar item. Only rootLayout is stored. The other views passed in are
 * dropped after construction.
 */
public abstract class LiveMaskItemMicAvatarBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * The argument order must match the casts in the Impl constructor.
     */
    public LiveMaskItemMicAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomAvatarWithRole liveMaskMicAvatarIv, RelativeLayout rootLayout, ImageView liveMaskMicNumBg
        , TextView liveMaskMicNumTv, ImageView liveMaskMicStatusIv, RelativeLayout liveMaskMicStatusRl
        , TextView liveMaskMicStatusTv, CustomSVGAImageView magicManageSvgIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
