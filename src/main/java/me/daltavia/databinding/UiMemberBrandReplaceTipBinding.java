/*
 * Typed holder for the ui_member_brand_replace_tip layout: a tip with the user's head image, a
 * target head image, a brand image and an SVGA animation view. It also has intro and price texts,
 * accept and cancel controls and a close image. Static factories inflate that layout through
 * ViewDataBinding.inflateInternal and cast the result. The root view is kept by the subclass, not
 * here.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitSVGAImageView;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class UiMemberBrandReplaceTipBinding extends ViewDataBinding {
    @NonNull
    public final ImageView brandImage;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final ImageView headImage;
    @NonNull
    public final ImageView targetHeadImage;
    /**
     * A UiKitSVGAImageView, separate from the static brandImage.
     */
    @NonNull
    public final UiKitSVGAImageView brandSvg;
    @NonNull
    public final TextView acceptText;
    /**
     * A StateTextView, unlike the plain TextView used for acceptText.
     */
    @NonNull
    public final StateTextView cancelText;
    @NonNull
    public final TextView introText;
    @NonNull
    public final TextView priceText;
    /**
     * Runs only through super from a subclass, which passes the views in this parameter order.
     */
    public UiMemberBrandReplaceTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView brandImage, ImageView closeImage, ImageView headImage, ImageView targetHeadImage,
        RelativeLayout layoutHead, UiKitSVGAImageView brandSvg, TextView acceptText, StateTextView cancelText,
        TextView introText, TextView priceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.brandImage = brandImage;
        this.closeImage = closeImage;
        this.headImage = headImage;
        this.targetHeadImage = targetHeadImage;
        this.brandSvg = brandSvg;
        this.acceptText = acceptText;
        this.cancelText = cancelText;
        this.introText = introText;
        this.priceText = priceText;
    }

    @NonNull
    public static UiMemberBrandReplaceTipBinding inflateMemberBrandReplaceTip(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, null unless the app has set one.
        return inflateMemberBrandReplaceTip(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiMemberBrandReplaceTipBinding inflateMemberBrandReplaceTip(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only contributes layout parameters and gets no child
        // added.
        return (UiMemberBrandReplaceTipBinding)inflateInternal(inflater, R.layout.ui_member_brand_replace_tip, root, attachToRoot, component);
    }
}
