/*
 * Holds five typed references into the friend-footprint layout: an empty-state LinearLayout, a
 * Loading view, a RecyclerView, a RefreshLayout and a TitleBar2. The constructor hands the binding
 * component, root and field count to ViewDataBinding and stores each view in a final field.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;
import com.daltavia.view.common.TitleBar2;

public abstract class FragmentFriendFootprintBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final Loading loading;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RefreshLayout refreshView;

    @NonNull
    public final TitleBar2 titleBar;

    /**
     * The views arrive already resolved and cast by the subclass. Their order here is alphabetical
     * by field name, not by their slot in the bindings array.
     */
    public FragmentFriendFootprintBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout emptyView, Loading loading, RecyclerView recyclerView, RefreshLayout refreshView, TitleBar2 titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.loading = loading;
        this.recyclerView = recyclerView;
        this.refreshView = refreshView;
        this.titleBar = titleBar;
    }

}
