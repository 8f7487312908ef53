/*
 * Keeps final references to the image view, the accept and cancel containers and two text views of
 * dialog_invitation_up_mic_item. Static inflate factories return its binding.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DialogInvitationUpMicItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImageIcon;
    @NonNull
    public final RelativeLayout rlAccept;
    @NonNull
    public final RelativeLayout rlCancel;
    @NonNull
    public final TextView tvRose;
    @NonNull
    public final TextView tvTitle;

    /**
     * The subclass must pass arguments in this order. rlAccept precedes rlCancel here, though
     * their layout ids sit in the opposite slot order.
     */
    public DialogInvitationUpMicItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivImageIcon
            , LinearLayout llBottomBtn, RelativeLayout rlAccept, RelativeLayout rlCancel, TextView tvRose, TextView tvTitle) {
        // localFieldCount comes in as 0 from the subclass.
        super(bindingComponent, root, localFieldCount);
        this.ivImageIcon = ivImageIcon;
        this.rlAccept = rlAccept;
        this.rlCancel = rlCancel;
        this.tvRose = tvRose;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogInvitationUpMicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogInvitationUpMicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                           boolean attachToRoot, @Nullable Object component) {
        // Throws ClassCastException if the binding made for this layout id is not of this type.
        return (DialogInvitationUpMicItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_invitation_up_mic_item, root, attachToRoot, component);
    }
}
