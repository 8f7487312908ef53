/*
 * Exposes the root RelativeLayout of this head layout variant; the constructor also takes cert,
 * head, role and SVGA views, but only rootLayout is assigned.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.base.view.CustomSVGAImageView;

public abstract class UiPartLayoutHeadOtherBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    public UiPartLayoutHeadOtherBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivCert, ImageView ivHead, ImageView ivRole, RelativeLayout rootLayout, CustomSVGAImageView svgHead) {
        super(_bindingComponent, _root, _localFieldCount);

        this.rootLayout = rootLayout;
    }

}
