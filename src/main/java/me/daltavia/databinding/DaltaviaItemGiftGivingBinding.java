/*
 * Base binding for a gift-giver row, holding avatar, nickname, sex and matchmaker views, two
 * guardian images, a GuardianGiftView, a count text and two layouts. Several fields are filled
 * from parameters with other names, so a field's name alone does not say which view it holds.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.gift.widget.GuardianGiftView;

public abstract class DaltaviaItemGiftGivingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvRoseCount;
    @NonNull
    public final View givingAvatarLayout;
    @NonNull
    public final GuardianGiftView giftView;
    @NonNull
    public final ImageView ivGuardianAngel;
    @NonNull
    public final ImageView ivGuardianAngel2;
    @NonNull
    public final ImageView ivMatchmaker;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final ImageView ivSex;
    @NonNull
    public final RelativeLayout layoutStandard;
    /**
     * The subclass passes views in parameter order, and fields are then assigned by the mapping
     * below, not by position.
     */
    public DaltaviaItemGiftGivingBinding(Object _bindingComponent, View _root, int _localFieldCount, GuardianGiftView giftView, ImageView ivGuardianAngel,
        ImageView ivGuardianAngel2, RelativeLayout giftLayout, RelativeLayout layoutGivingAvatar, View standard, TextView giftNumberText,
        ImageView ivAvatar, TextView tvRoseCount, ImageView ivMatchmaker, TextView tvNickname, ImageView ivSex) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.tvRoseCount = tvRoseCount;
        // givingAvatarLayout holds the view passed as standard, while layoutStandard holds the one
        // passed as layoutGivingAvatar.
        this.givingAvatarLayout = standard;
        this.giftView = giftView;
        this.ivGuardianAngel = ivGuardianAngel;
        this.ivGuardianAngel2 = ivGuardianAngel2;
        this.ivMatchmaker = ivMatchmaker;
        this.tvNickname = tvNickname;
        this.ivSex = ivSex;
        this.layoutStandard = layoutGivingAvatar;
    }
}
