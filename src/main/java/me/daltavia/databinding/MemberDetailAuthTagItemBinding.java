/*
 * Declares the typed fields of the member detail auth tag item and inflates its layout. Inflation
 * goes through inflateInternal with the layout member_detail_auth_tag_item, and the result is cast
 * to this type.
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

public abstract class MemberDetailAuthTagItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView bgImage;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView nameText;

    /**
     * The tagName parameter is stored as nameText; the implementation passes slot 3 (tv_tag_name)
     * as tagName and slot 4 (tv_certified) as statusText.
     */
    public MemberDetailAuthTagItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             ImageView bgImage, LinearLayout llyoutTagName, TextView statusText, TextView tagName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgImage = bgImage;
        this.statusText = statusText;
        this.nameText = tagName;
    }

    /**
     * Uses DataBindingUtil.getDefaultComponent() as the default component.
     */
    @NonNull
    public static MemberDetailAuthTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MemberDetailAuthTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot adds the inflated view to root only when root is non-null.
        return (MemberDetailAuthTagItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.member_detail_auth_tag_item, root, attachToRoot, component);
    }
}
