/*
 * Resolves the friend-footprint layout into its RelativeLayout root and five tagged views. It then
 * feeds them to the abstract binding's final fields. mapBindings fills a six-slot array, with the
 * root in slot 0 and ids 1 to 5 from sViewsWithIds. The dirty-flag methods share one long guarded
 * by this object's lock: invalidateAll sets it, executeBindings zeroes it, and hasPendingBindings
 * tests it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class FragmentFriendFootprintBindingImpl extends FragmentFriendFootprintBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.refreshView, 2);
        sViewsWithIds.put(R.id.emptyView, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        // Any new tagged view must get the next slot (6), and the 6 passed to mapBindings below
        // must grow with it.
        sViewsWithIds.put(R.id.loading, 5);
    }

    public FragmentFriendFootprintBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * The casts map slots to parameters, not in slot order. For example, emptyView is slot 3 but
     * the first argument, and titleBar is slot 1 but the last.
     */
    public FragmentFriendFootprintBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.daltavia.view.common.Loading) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.daltavia.view.common.RefreshLayout) bindings[2]
            , (com.daltavia.view.common.TitleBar2) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag links the root view to this binding so that ViewDataBinding can later find
        // the binding from the view.
        this.setRootTag(root);
        // rebind dirty flags
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object localFieldId, int fieldId) {
        return false;
    }
    // dirty flag
    public long dirtyFlags = -1;
    @NonNull
    public final RelativeLayout rootLayout;

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This file uses bit 0x2 where the others use 0x1. Only zero versus nonzero matters to
            // hasPendingBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
