/*
 * Concrete binding for the list-fragment layout that evaluates no expressions. Three ids map to
 * slots 1 to 3, and mapBindings fills a 4-slot array whose slot 0, the root, is passed to the base
 * class with the others. invalidateAll sets the dirty flag and requests a rebind, and
 * executeBindings only clears it.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveInviteItemListFragmentBindingImpl extends me.daltavia.databinding.LiveInviteItemListFragmentBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // refreshView is in slot 1, recyclerView in 2 and tv_empty in 3. The constructor passes
        // bindings 0, 2, 1, 3 to follow the base parameter order.
        sViewsWithIds.put(cn.iyidui.R.id.refreshView, 1);
        sViewsWithIds.put(cn.iyidui.R.id.recyclerView, 2);
        sViewsWithIds.put(cn.iyidui.R.id.tv_empty, 3);
    }
    /**
     * -1 makes the binding pending from creation until the first executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    public LiveInviteItemListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public LiveInviteItemListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.daltavia.ui.base.view.PreLoadRecyclerView) bindings[2]
            , (com.daltavia.view.common.RefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // rootLayout is inherited and is already assigned by the super call, so it can be used
        // here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report pending work.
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
        // Reports success for every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, because no expressions exist.
            mDirtyFlags = 0L;
        }
    }
}
