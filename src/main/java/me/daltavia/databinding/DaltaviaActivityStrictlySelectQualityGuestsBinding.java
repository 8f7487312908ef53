/*
 * Holds typed references to the views of a list screen: a title bar, a top view, a RefreshLayout
 * around a RecyclerView, an empty-state RelativeLayout and a Loading view. The two static
 * factories inflate that layout through the data binding library. The library builds the concrete
 * subclass, which passes the mapped views into this constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitTitleBar;
import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;

public abstract class DaltaviaActivityStrictlySelectQualityGuestsBinding extends ViewDataBinding {
    @NonNull
    public final Loading loadingView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RefreshLayout refreshLayout;
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final UiKitTitleBar titleBar;
    @NonNull
    public final View topView;
    /**
     * Parameter order differs from field declaration order, and each view is stored by name, so a
     * subclass must pass the views in this parameter order.
     */
    public DaltaviaActivityStrictlySelectQualityGuestsBinding(Object _bindingComponent, View _root, int _localFieldCount, Loading loadingView, RecyclerView recyclerView,
        RefreshLayout refreshLayout, RelativeLayout emptyLayout, UiKitTitleBar titleBar, View topView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyLayout = emptyLayout;
        this.titleBar = titleBar;
        this.topView = topView;
    }

    @NonNull
    public static DaltaviaActivityStrictlySelectQualityGuestsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DaltaviaActivityStrictlySelectQualityGuestsBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object _bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root comes back detached. The
        // cast throws ClassCastException if the binding the library builds for this layout is not
        // this type.
        return (DaltaviaActivityStrictlySelectQualityGuestsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.daltavia_activity_strictly_select_quality_guests, null, false, _bindingComponent);
    }
}
