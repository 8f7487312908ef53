/*
 * Abstract binding for the hyperlink item of the other party. It holds two included child
 * bindings, date-time and head-other, along with the card's image, text and container views. The
 * static inflate methods build the concrete subclass from R.layout.ui_layout_item_hyperlink_other.
 * That subclass chooses which mapped slot feeds each constructor argument.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemHyperlinkOtherBinding extends ViewDataBinding {

    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadOtherBinding headOther;
    @NonNull
    public final ImageView ivCardAvatar1;
    @NonNull
    public final ImageView ivCardAvatar2;
    @NonNull
    public final ImageView ivCardImage;
    @NonNull
    public final LinearLayout layoutCard;
    @NonNull
    public final TextView tvCardDesc;
    @NonNull
    public final TextView tvCardInfo;
    @NonNull
    public final TextView tvCardTitle;
    /**
     * Filled from the first LinearLayout argument. The concrete subclass passes the layout_avatar
     * view here, not layout_card.
     */
    @NonNull
    public final LinearLayout cardContainer;

    /**
     * The Barrier is accepted but not stored. Each ImageView, LinearLayout and TextView argument
     * is assigned in order to the field it pairs with.
     */
    public UiLayoutItemHyperlinkOtherBinding(Object obj, View view, int i, Barrier barrier, UiPartLayoutDateTimeBinding layoutDateTimeBinding, UiPartLayoutHeadOtherBinding headOtherBinding, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        // The first LinearLayout argument becomes cardContainer and the second becomes layoutCard,
        // so swapping them at the call site swaps these fields.
        this.cardContainer = linearLayout;
        this.includeDateTime = layoutDateTimeBinding;
        this.headOther = headOtherBinding;
        // ivCardAvatar1 is the first ImageView argument, which the subclass fills from
        // iv_card_avatar1.
        this.ivCardAvatar1 = imageView;
        this.ivCardAvatar2 = imageView2;
        this.ivCardImage = imageView3;
        // The TextViews map in order to desc, info and title. The subclass passes slots 5, 11 and
        // 7.
        this.layoutCard = linearLayout2;
        this.tvCardDesc = textView;
        this.tvCardInfo = textView2;
        this.tvCardTitle = textView3;
    }

    @NonNull
    public static UiLayoutItemHyperlinkOtherBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemHyperlinkOtherBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // Inflates the hyperlink layout through data binding and narrows the result to this type.
        return (UiLayoutItemHyperlinkOtherBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_hyperlink_other, viewGroup, z, obj);
    }
}
