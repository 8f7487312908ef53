/*
 * Typed access to the R.layout.ui_layout_item_image_me layout. The static inflate methods use data
 * binding to inflate that layout and return the concrete subclass. The included part bindings and
 * the two views handed to the constructor are kept in final fields that never change afterwards.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

/**
 * Abstract binding for the ivImage message sent by the current user. It has four included parts plus
 * the ivImage and the item layout.
 */
public abstract class UiLayoutItemImageMeBinding extends ViewDataBinding {

    /**
     * Child binding for the included date-time part, set once in the constructor.
     */
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadMeBinding headMe;
    @NonNull
    public final UiPartLayoutReadGuideBinding includeReadGuide;
    @NonNull
    public final UiPartLayoutMessageStatusBinding includeStatus;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final LinearLayout itemLayout;

    /**
     * The Barrier is accepted but not kept. The four child bindings, the ImageView and the
     * LinearLayout are each stored in their matching field, in argument order.
     */
    public UiLayoutItemImageMeBinding(Object obj, View view, int i, Barrier barrier, UiPartLayoutDateTimeBinding layoutDateTimeBinding, UiPartLayoutHeadMeBinding headMeBinding, UiPartLayoutReadGuideBinding readGuideBinding, UiPartLayoutMessageStatusBinding messageStatusBinding, ImageView imageView, LinearLayout linearLayout) {
        super(obj, view, i);
        this.includeDateTime = layoutDateTimeBinding;
        this.headMe = headMeBinding;
        this.includeReadGuide = readGuideBinding;
        this.includeStatus = messageStatusBinding;
        // ivImage and itemLayout are the directly bound views. Everything else reaches the views
        // through the child bindings.
        this.ivImage = imageView;
        this.itemLayout = linearLayout;
    }

    /**
     * Inflates with the default binding component; z tells the inflater whether to attach to the
     * parent.
     */
    @NonNull
    public static UiLayoutItemImageMeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemImageMeBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // inflateInternal inflates the image-me layout and builds its binding, and the cast
        // narrows the result to this type.
        return (UiLayoutItemImageMeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_image_me, viewGroup, z, obj);
    }
}
