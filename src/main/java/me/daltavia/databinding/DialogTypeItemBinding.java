/*
 * Binding base for the payment-type dialog item. It exposes the close icon, pay text, divider line
 * and pay button, plus an icon, leave text and layout for the aliLayout and wechatLayout rows, as
 * public final fields. The three-argument inflate delegates with the default component to the
 * four-argument one, which inflates R.layout.dialog_type_item and casts the result to this type.
 * The constructor receives fourteen views from the subclass and stores the ten that have fields.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DialogTypeItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView aliIcon;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView aliLeaveText;
    @NonNull
    public final TextView wechatLeaveText;
    @NonNull
    public final View payLine;
    @NonNull
    public final Button payButton;
    @NonNull
    public final RelativeLayout aliLayout;
    @NonNull
    public final RelativeLayout wechatLayout;
    @NonNull
    public final TextView payText;
    @NonNull
    public final ImageView wechatIcon;

    /**
     * Parameter order matters because the subclass passes views by position; with five ImageView
     * and five TextView parameters, swapping two of the same type compiles yet binds the wrong
     * view.
     */
    public DialogTypeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView aliImageIcon,
            ImageView aliIcon,
            TextView aliText,
            ImageView closeIcon,
            TextView aliLeaveText,
            TextView wechatLeaveText,
            View payLine,
            Button payButton,
            RelativeLayout aliLayout,
            RelativeLayout wechatLayout,
            TextView payText,
            TextView wechatText,
            ImageView wechatIcon,
            ImageView wechatImageIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aliIcon = aliIcon;
        this.closeIcon = closeIcon;
        this.aliLeaveText = aliLeaveText;
        this.wechatLeaveText = wechatLeaveText;
        this.payLine = payLine;
        this.payButton = payButton;
        this.aliLayout = aliLayout;
        this.wechatLayout = wechatLayout;
        this.payText = payText;
        this.wechatIcon = wechatIcon;
    }

    @NonNull
    public static DialogTypeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component from DataBindingUtil.getDefaultComponent(), so both inflate overloads build the same
        // layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated tree is added to root; with false, root only supplies
     * layout parameters and the returned binding's root is left unattached.
     */
    @NonNull
    @Deprecated
    public static DialogTypeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DialogTypeItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_type_item, root, attachToRoot,
                component);
    }
}
