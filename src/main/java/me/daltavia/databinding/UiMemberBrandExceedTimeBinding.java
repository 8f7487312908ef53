/*
 * Typed holder for the ui_member_brand_exceed_time layout, a panel with an avatar, name, info,
 * price, date, accept and update texts, a close image and a divider. Static factories inflate that
 * layout through ViewDataBinding.inflateInternal and cast the result to this type. All view
 * references are final and assigned once in the constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.view.common.CustomAvatarWithRole;

public abstract class UiMemberBrandExceedTimeBinding extends ViewDataBinding {
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView acceptText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView updateText;
    /**
     * A CustomAvatarWithRole, reached through this field rather than a plain ImageView.
     */
    @NonNull
    public final CustomAvatarWithRole avatarView;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final TextView nameText;
    /**
     * The root of the inflated layout; the subclass clears its mapping tag.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Runs only through super from a subclass. The arguments arrive in constructor order, which
     * differs from their binding slot order, so the subclass passes each slot to its matching
     * parameter.
     */
    public UiMemberBrandExceedTimeBinding(Object _bindingComponent, View _root, int _localFieldCount, View dividerView,
        StateLinearLayout headMeLayout, TextView acceptText, TextView dateText, TextView infoText,
        TextView priceText, TextView updateText, CustomAvatarWithRole avatarView, ImageView closeImage,
        ConstraintLayout layoutMe, TextView nameText, RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.acceptText = acceptText;
        this.dateText = dateText;
        this.infoText = infoText;
        this.priceText = priceText;
        this.updateText = updateText;
        this.avatarView = avatarView;
        this.closeImage = closeImage;
        this.nameText = nameText;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static UiMemberBrandExceedTimeBinding inflateMemberBrandExceedTime(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, null unless the app has set one.
        return inflateMemberBrandExceedTime(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiMemberBrandExceedTimeBinding inflateMemberBrandExceedTime(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false and a non-null root, root only supplies layout parameters.
        return (UiMemberBrandExceedTimeBinding)inflateInternal(inflater, R.layout.ui_member_brand_exceed_time, root, attachToRoot, component);
    }
}
