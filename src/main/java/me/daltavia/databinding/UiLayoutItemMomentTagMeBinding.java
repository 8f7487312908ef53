/*
 * Declares the binding type for the moment-tag item layout on the 'me' side. It exposes the
 * date/time include, the header include, the message status include and a MsgCardView as final
 * fields. inflate supplies the default binding component and delegates to inflateWithComponent,
 * which inflates the layout resource through ViewDataBinding.inflateInternal and casts the result.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.MsgCardView;

public abstract class UiLayoutItemMomentTagMeBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadMeBinding headMeLayout;
    @NonNull
    public final UiPartLayoutMessageStatusBinding messageStatusLayout;
    @NonNull
    public final MsgCardView msgCardView;

    /**
     * The barrier argument is not stored; the other four arguments become the public fields.
     */
    public UiLayoutItemMomentTagMeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrierTime, UiPartLayoutDateTimeBinding datetimeTextView0, UiPartLayoutHeadMeBinding headMe
        , UiPartLayoutMessageStatusBinding messageStatusLayout, MsgCardView msgCardView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeDateTime = datetimeTextView0;
        this.headMeLayout = headMe;
        this.messageStatusLayout = messageStatusLayout;
        this.msgCardView = msgCardView;
    }

    @NonNull
    public static UiLayoutItemMomentTagMeBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with a null root it stays
        // unattached.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemMomentTagMeBinding inflateWithComponent(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding created for this layout resource is a subclass of this
        // type.
        return ((UiLayoutItemMomentTagMeBinding)ViewDataBinding.inflateInternal(
            inflater, R.layout.ui_layout_item_moment_tag_me, root, attachToRoot, component));
    }
}
