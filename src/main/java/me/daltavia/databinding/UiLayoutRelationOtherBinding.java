/*
 * Typed holder for the ui_layout_relation_other layout, exposing the included date-time and head
 * bindings plus the RelationFriendView. Both static factories inflate that layout through
 * ViewDataBinding.inflateInternal and cast the result to this type.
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

public abstract class UiLayoutRelationOtherBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadOtherBinding headOtherBinding;
    @NonNull
    public final RelationFriendView friendView;
    /**
     * Being abstract, this constructor runs only through super from a subclass that has located
     * the views.
     */
    public UiLayoutRelationOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
        UiPartLayoutHeadOtherBinding headOtherBinding, RelationFriendView friendView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeDateTime = includeDateTime;
        this.headOtherBinding = headOtherBinding;
        this.friendView = friendView;
    }

    @NonNull
    public static UiLayoutRelationOtherBinding inflateRelationOther(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component stays null unless the app has set one through DataBindingUtil.
        return inflateRelationOther(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutRelationOtherBinding inflateRelationOther(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // If root is given but attachToRoot is false, the view takes root's layout parameters
        // without being added.
        return (UiLayoutRelationOtherBinding)inflateInternal(inflater, R.layout.ui_layout_relation_other, root, attachToRoot, component);
    }
}
