/*
 * Exposes the root RelativeLayout of this head layout; the constructor also receives the head,
 * role and SVGA views but assigns only rootLayout.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.base.view.CustomSVGAImageView;

public abstract class UiPartLayoutHeadMeBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    public UiPartLayoutHeadMeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivHead, ImageView ivRole, RelativeLayout rootLayout, CustomSVGAImageView svgHead) {
        super(_bindingComponent, _root, _localFieldCount);

        this.rootLayout = rootLayout;
    }

}
