/*
 * Declares the typed handle for the ui_layout_item_normal_sm_me row, with public fields for the
 * date-time, head_me and message-status includes and the MsgCardView. The constructor stores the
 * children that the subclass takes from its slot array. inflate supplies the default component to
 * inflateWithComponent, which performs the inflation of this layout.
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

public abstract class UiLayoutItemNormalSmMeBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadMeBinding head;
    @NonNull
    public final UiPartLayoutMessageStatusBinding includeStatus;
    @NonNull
    public final MsgCardView msgCardView;

    public UiLayoutItemNormalSmMeBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadMeBinding head, UiPartLayoutMessageStatusBinding includeStatus, MsgCardView msgCardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeDateTime = includeDateTime;
        this.head = head;
        this.includeStatus = includeStatus;
        this.msgCardView = msgCardView;
    }

    @NonNull
    public static UiLayoutItemNormalSmMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemNormalSmMeBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot, @Nullable Object component) {
        // inflateInternal hands back the binding created for this layout id; a null root yields a
        // detached row whose layout params are not taken from a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_normal_sm_me, root, attachToRoot, component);
    }
}
