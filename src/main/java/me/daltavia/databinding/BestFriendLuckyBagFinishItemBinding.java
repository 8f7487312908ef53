/*
 * Holds typed handles for a finished lucky-bag list item: avatar and bag images, a state-styled
 * number, and time and title texts. It also offers inflate factories. The three-argument inflate
 * looks up the default binding component and delegates to the four-argument form. That form
 * inflates the item layout through ViewDataBinding.inflateInternal and returns the binding created
 * for it.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class BestFriendLuckyBagFinishItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageAvatar;
    @NonNull
    public final android.widget.ImageView luckyBagImage;
    @NonNull
    public final com.daltavia.core.uikit.view.stateview.StateTextView stateNumber;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Called by the subclass with views already cast from its bindings array. The parameters are
     * in alphabetical order by field name, and the super call must match it.
     */
    public BestFriendLuckyBagFinishItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView imageAvatar
        , android.widget.ImageView luckyBagImage
        , com.daltavia.core.uikit.view.stateview.StateTextView stateNumber
        , android.widget.TextView timeText
        , android.widget.TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageAvatar = imageAvatar;
        this.luckyBagImage = luckyBagImage;
        this.stateNumber = stateNumber;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @NonNull
    public static me.daltavia.databinding.BestFriendLuckyBagFinishItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Follows LayoutInflater rules: with a null root, attachToRoot has no effect and no parent
        // layout params are applied.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static me.daltavia.databinding.BestFriendLuckyBagFinishItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal's generic return type lets this method return the item binding without a
        // cast. The component is passed through unchanged.
        return ViewDataBinding.inflateInternal(inflater, cn.iyidui.R.layout.best_friend_lucky_bag_finish_item, root, attachToRoot, bindingComponent);
    }

}
