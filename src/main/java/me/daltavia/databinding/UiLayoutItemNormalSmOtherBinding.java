/*
 * Declares the typed handle for the ui_layout_item_normal_sm_other row, with public fields for the
 * date-time include, the head_other include and the MsgCardView. The inflate helpers build the
 * row; inflate forwards the default component to inflateWithComponent.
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

public abstract class UiLayoutItemNormalSmOtherBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadOtherBinding head;
    @NonNull
    public final MsgCardView msgCardView;

    public UiLayoutItemNormalSmOtherBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadOtherBinding head, MsgCardView msgCardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeDateTime = includeDateTime;
        this.head = head;
        this.msgCardView = msgCardView;
    }

    @NonNull
    public static UiLayoutItemNormalSmOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemNormalSmOtherBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this layout id and returns the matching binding; with
        // attachToRoot false, root only supplies layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_normal_sm_other, root, attachToRoot, component);
    }
}
