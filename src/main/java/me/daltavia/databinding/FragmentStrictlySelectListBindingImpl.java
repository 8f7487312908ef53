/*
 * Binds a fragment list layout whose RelativeLayout root holds refresh, recycler, empty and
 * loading views, with no binding variables or expressions. The short constructor has mapBindings
 * walk the root into a five-slot array laid out by sViewsWithIds, and the long one passes slots 1
 * to 4 to the superclass and keeps slot 0 as the root. mDirtyFlags carries the rebind state:
 * invalidateAll sets it and requests a rebind, hasPendingBindings tests it, and executeBindings
 * clears it.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentStrictlySelectListBindingImpl extends FragmentStrictlySelectListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.layout_refresh, 1);
        sViewsWithIds.put(cn.iyidui.R.id.layout_recycler, 2);
        sViewsWithIds.put(cn.iyidui.R.id.layout_empty, 3);
        sViewsWithIds.put(cn.iyidui.R.id.layout_loading, 4);
    }
    /**
     * Starts with every bit set so the binding reads as pending from construction; the
     * constructor's invalidateAll then narrows it to 1.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public FragmentStrictlySelectListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the root slot plus the four ids in sViewsWithIds; adding an id there without
        // raising this count leaves mapBindings no slot for it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentStrictlySelectListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.daltavia.view.common.EmptyDataView) bindings[3]
            , (com.daltavia.core.uikit.view.UiKitLoadingView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.daltavia.core.uikit.view.UiKitRefreshLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }
}
