/*
 * Binding for the quality-user bonus item layout, holding the item's image view, count text and
 * title text as final fields. The three-argument inflate hands off to the four-argument one with
 * the default binding component. That overload inflates the layout through
 * ViewDataBinding.inflateInternal and casts the result to this type.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DialogQualityUserBonusItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivQualityUserItem;
    @NonNull
    public final TextView tvCountQualityUserItem;
    @NonNull
    public final AppCompatTextView tvTitleQualityUserItem;

    /**
     * Stores each view once, after the ViewDataBinding constructor has taken the component, root
     * and local field count, since Java runs super before any assignment.
     */
    public DialogQualityUserBonusItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivQualityUserItem,
            TextView tvCountQualityUserItem,
            AppCompatTextView tvTitleQualityUserItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivQualityUserItem = ivQualityUserItem;
        this.tvCountQualityUserItem = tvCountQualityUserItem;
        this.tvTitleQualityUserItem = tvTitleQualityUserItem;
    }

    @NonNull
    public static DialogQualityUserBonusItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the component from DataBindingUtil.getDefaultComponent() to the four-argument overload, so both
        // entry points inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates R.layout.dialog_quality_user_bonus_item into root, attaching it only when
     * attachToRoot is true, and casts the returned binding to this type; component is passed
     * through unchanged.
     */
    @NonNull
    @Deprecated
    public static DialogQualityUserBonusItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DialogQualityUserBonusItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_quality_user_bonus_item,
                root, attachToRoot, component);
    }
}
