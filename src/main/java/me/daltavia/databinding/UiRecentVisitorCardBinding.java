/*
 * Holds typed references to the views of the recent-visitor card layout: the title bar, a sort
 * button and panel, a refresh layout around a list, a loading view and a lock panel. inflate
 * builds the layout through the data-binding library and returns the concrete subclass, which
 * fills these fields through the constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateRelativeLayout;
import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;
import com.daltavia.view.common.TitleBar2;

public abstract class UiRecentVisitorCardBinding extends ViewDataBinding {

    @NonNull
    public final ImageView btnSortShow;

    @NonNull
    public final FrameLayout sortLayout;

    @NonNull
    public final StateRelativeLayout lockLayout;

    @NonNull
    public final Loading loading;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RefreshLayout refreshLayout;

    @NonNull
    public final TitleBar2 titleBar;
    @NonNull
    public final ImageView sortIcon;

    /**
     * sortIcon comes last in the parameter list, and refreshLayoutView and titleBarView feed the
     * fields refreshLayout and titleBar. The subclass passes views by position, so the order here
     * must match its casts.
     */
    public UiRecentVisitorCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView btnSortShow
            , FrameLayout sortLayout
            , StateRelativeLayout lockLayout
            , Loading loading
            , RecyclerView recyclerView
            , RefreshLayout refreshLayoutView
            , TitleBar2 titleBarView
    , ImageView sortIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sortIcon = sortIcon;
        this.btnSortShow = btnSortShow;
        this.sortLayout = sortLayout;
        this.lockLayout = lockLayout;
        this.loading = loading;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayoutView;
        this.titleBar = titleBarView;
    }

    /**
     * With attachToRoot false, LayoutInflater uses the root only for layout params and does not
     * add the new view to it.
     */
    @NonNull
    public static UiRecentVisitorCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UiRecentVisitorCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal returns a general ViewDataBinding, and the cast assumes it was built for
        // this layout id.
        return (UiRecentVisitorCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ui_recent_visitor_card, root, attachToRoot, bindingComponent);
    }
}
