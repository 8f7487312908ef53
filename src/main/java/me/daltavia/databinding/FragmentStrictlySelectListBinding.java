/*
 * Holds four typed references into the strictly-select list layout: an EmptyDataView, a
 * UiKitLoadingView, a RecyclerView and a UiKitRefreshLayout. The constructor hands the binding
 * component, root and observed-field count to ViewDataBinding, then stores each view in a final
 * field for callers to use.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.core.uikit.view.UiKitLoadingView;
import com.daltavia.core.uikit.view.UiKitRefreshLayout;
import com.daltavia.view.common.EmptyDataView;

public abstract class FragmentStrictlySelectListBinding extends ViewDataBinding {

    @NonNull
    public final EmptyDataView emptyDataView;

    @NonNull
    public final UiKitLoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final UiKitRefreshLayout refreshLayout;

    /**
     * The views are expected already resolved. Their parameter order is alphabetical by field
     * name, so any subclass must cast its bindings slots into this order, not into layout order.
     */
    public FragmentStrictlySelectListBinding(Object _bindingComponent, View _root, int _localFieldCount, EmptyDataView emptyDataView, UiKitLoadingView loadingView, RecyclerView recyclerView, UiKitRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyDataView = emptyDataView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

}
