/*
 * Holds typed handles for an in-progress lucky-bag list item. Alongside the avatar, bag image,
 * state-styled number, time and title views, it adds a progress bar and a level text. Callers use
 * the static inflate methods, which inflate the item layout and return the binding that
 * ViewDataBinding.inflateInternal produces. The constructor stores each view the subclass passes
 * in.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class BestFriendLuckyBagItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageAvatar;
    @NonNull
    public final android.widget.ImageView luckyBagImage;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final com.daltavia.core.uikit.view.stateview.StateTextView stateNumber;
    @NonNull
    public final android.widget.TextView tvLevel;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * The parameters follow field-name order, not slot order. For example, the subclass must pass
     * bindings[5], the progress view, as the third view.
     */
    public BestFriendLuckyBagItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView imageAvatar
        , android.widget.ImageView luckyBagImage
        , android.widget.ProgressBar progressBar
        , com.daltavia.core.uikit.view.stateview.StateTextView stateNumber
        , android.widget.TextView tvLevel
        , android.widget.TextView timeText
        , android.widget.TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageAvatar = imageAvatar;
        this.luckyBagImage = luckyBagImage;
        this.progressBar = progressBar;
        this.stateNumber = stateNumber;
        this.tvLevel = tvLevel;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @NonNull
    public static me.daltavia.databinding.BestFriendLuckyBagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static me.daltavia.databinding.BestFriendLuckyBagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The component goes to inflateInternal untyped, so any object given here is passed
        // through as it is.
        return ViewDataBinding.inflateInternal(inflater, cn.iyidui.R.layout.best_friend_lucky_bag_item, root, attachToRoot, bindingComponent);
    }

}
