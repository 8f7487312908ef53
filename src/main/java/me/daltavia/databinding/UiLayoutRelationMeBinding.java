/*
 * Typed holder for the ui_layout_relation_me layout: it exposes three included part bindings (date
 * time, head, message status) and the RelationFriendView. It also offers static factories. Both
 * factories end in ViewDataBinding.inflateInternal with this layout's resource id and cast the
 * result, so the object returned must be a subclass of this type.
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

import com.daltavia.ui.message.view.RelationFriendView;

public abstract class UiLayoutRelationMeBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadMeBinding headMeBinding;
    @NonNull
    public final UiPartLayoutMessageStatusBinding includeStatus;
    @NonNull
    public final RelationFriendView friendView;
    /**
     * Being abstract, this constructor runs only through super from a subclass that has already
     * located the views. _localFieldCount is the number of observable local fields ViewDataBinding
     * tracks for that subclass.
     */
    public UiLayoutRelationMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
        UiPartLayoutHeadMeBinding headMeBinding,
        UiPartLayoutMessageStatusBinding includeStatus, RelationFriendView friendView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeDateTime = includeDateTime;
        this.headMeBinding = headMeBinding;
        this.includeStatus = includeStatus;
        this.friendView = friendView;
    }

    @NonNull
    public static UiLayoutRelationMeBinding inflateRelationMe(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil's default component is null unless the app has set one.
        return inflateRelationMe(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutRelationMeBinding inflateRelationMe(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the new view is not
        // added to it.
        return (UiLayoutRelationMeBinding)inflateInternal(inflater, R.layout.ui_layout_relation_me, root, attachToRoot, component);
    }
}
