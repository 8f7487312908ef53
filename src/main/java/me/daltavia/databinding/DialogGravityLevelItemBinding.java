/*
 * Holds the level image, level text and submit text views of dialog_gravity_level_item, each set
 * once by the subclass constructor. Static factories inflate the layout and return its binding.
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

public abstract class DialogGravityLevelItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivGravityLevel;
    @NonNull
    public final TextView tvLevel;
    @NonNull
    public final TextView tvSubmit;

    /**
     * tvLevel and tvSubmit are both TextViews, so their order must match the subclass call or the
     * fields swap silently.
     */
    public DialogGravityLevelItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivGravityLevel
            , TextView tvLevel, TextView tvSubmit) {
        super(bindingComponent, root, localFieldCount);
        this.ivGravityLevel = ivGravityLevel;
        this.tvLevel = tvLevel;
        this.tvSubmit = tvSubmit;
    }

    @NonNull
    public static DialogGravityLevelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
    ) {
        // Uses DataBindingUtil's default component, null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogGravityLevelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                        boolean attachToRoot, @Nullable Object component) {
        // The cast throws if the binding for this layout id is not this type.
        return (DialogGravityLevelItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_gravity_level_item, root, attachToRoot, component);
    }
}
