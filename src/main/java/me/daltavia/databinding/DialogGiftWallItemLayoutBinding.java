/*
 * Keeps final references to seven views of the dialog_gift_wall_item_layout layout and provides
 * static inflate factories that return its binding. The constructor, called from the subclass,
 * sets each field once.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DialogGiftWallItemLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivGiftIcon;
    @NonNull
    public final View llGift;
    @NonNull
    public final TextView tvGiftName;
    @NonNull
    public final TextView tvGiftNum;
    @NonNull
    public final TextView tvTag;
    @NonNull
    public final View viewTop;

    /**
     * Arguments must arrive in this order. tvGiftName, tvGiftNum and tvTag share one type, so
     * mixing them up compiles but binds the wrong view.
     */
    public DialogGiftWallItemLayoutBinding(Object bindingComponent, View root, int localFieldCount,
                                              ImageView ivAvatar, ImageView ivGiftIcon, View llGift
            , TextView tvGiftName, TextView tvGiftNum, TextView tvTag, View viewTop) {
        // The subclass passes a localFieldCount of 0, so no observable fields are watched.
        super(bindingComponent, root, localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivGiftIcon = ivGiftIcon;
        this.llGift = llGift;
        this.tvGiftName = tvGiftName;
        this.tvGiftNum = tvGiftNum;
        this.tvTag = tvTag;
        this.viewTop = viewTop;
    }

    @NonNull
    public static DialogGiftWallItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogGiftWallItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding made for this layout id extends this class. Otherwise it
        // throws ClassCastException.
        return (DialogGiftWallItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_gift_wall_item_layout, root, attachToRoot, component);
    }
}
