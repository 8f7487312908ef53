/*
 * Declares the typed handle for the ui_layout_item_msg_card_other row, with public fields for the
 * date-time include, the head_other include and the MsgCardView. It also has inflate helpers that
 * build the row through the data-binding runtime: inflate passes the default component to
 * inflateWithComponent, which does the actual inflation.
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

public abstract class UiLayoutItemMsgCardOtherBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadOtherBinding head;
    @NonNull
    public final MsgCardView msgCardView;

    public UiLayoutItemMsgCardOtherBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadOtherBinding head, MsgCardView msgCardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeDateTime = includeDateTime;
        this.head = head;
        this.msgCardView = msgCardView;
    }

    @NonNull
    public static UiLayoutItemMsgCardOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemMsgCardOtherBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns the binding created for this layout id, typed as this class;
        // with attachToRoot true the new row is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_msg_card_other, root, attachToRoot, component);
    }
}
