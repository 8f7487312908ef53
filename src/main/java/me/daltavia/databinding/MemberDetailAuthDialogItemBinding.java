/*
 * Declares the typed fields of the member detail auth dialog item and inflates its layout. The
 * constructor stores the background image and two text views. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with the layout member_detail_auth_dialog_item.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class MemberDetailAuthDialogItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView bgImage;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView valueText;

    /**
     * Parameter order is bgImage, llyoutUploadInfo, statusText, valueText; the implementation
     * passes slot 4 (tv_have_uploaded) as statusText and slot 3 (tv_upload_value) as valueText, so
     * swapping the arguments swaps which text view each field refers to.
     */
    public MemberDetailAuthDialogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                ImageView bgImage, LinearLayout llyoutUploadInfo, TextView statusText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgImage = bgImage;
        this.statusText = statusText;
        this.valueText = valueText;
    }

    /**
     * Forwards to the four-argument inflate with DataBindingUtil.getDefaultComponent() as the component.
     */
    @NonNull
    public static MemberDetailAuthDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MemberDetailAuthDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result is cast to this type, so the inflated layout must produce a binding of this
        // class.
        return (MemberDetailAuthDialogItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.member_detail_auth_dialog_item, root, attachToRoot, component);
    }
}
