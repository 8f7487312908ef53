/*
 * Concrete binding for daltavia_item_live_dynamic. A static table maps seven view ids to slots 1
 * through 7, ViewDataBinding.mapBindings fills an eight-entry array from the root's view tree, and
 * the private constructor casts each slot into the parent's fields. The layout has no variables
 * and no observed fields, so no method here writes to a view. The only state is mDirtyFlags,
 * guarded by synchronized(this): invalidateAll sets it, hasPendingBindings tests it and
 * executeBindings clears it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaItemLiveDynamicBindingImpl extends DaltaviaItemLiveDynamicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 1 because slot 0 is the root FrameLayout. Seven ids plus the root give
        // the array size 8 used below.
        sViewsWithIds.put(R.id.dynamic_layout, 1);
        sViewsWithIds.put(R.id.banner_pager_layout, 2);
        sViewsWithIds.put(R.id.msg_layout, 3);
        sViewsWithIds.put(R.id.msg_list, 4);
        sViewsWithIds.put(R.id.msg_list_view, 5);
        sViewsWithIds.put(R.id.top_mask, 6);
        sViewsWithIds.put(R.id.bottom_layout, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DaltaviaItemLiveDynamicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and places each view whose id is in
        // sViewsWithIds at its mapped index. The size must exceed the largest slot, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DaltaviaItemLiveDynamicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: slot 2 goes to
        // bannerPagerLayout, slot 7 to bottomLayout and slot 1 to dynamicLayout.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.daltavia.view.common.FadeTopCustomListView) bindings[4]
            , (com.daltavia.view.common.FadeTopListView) bindings[5]
            , (android.view.View) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // This clears the plain tag the library used while mapping the root. setRootTag then
        // records this binding on root, so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer leaves all 64 bits set. The constructor's call lands here
                // and narrows the value to 0x1, so a fresh binding reports one pending rebind.
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released. requestRebind schedules a later pass that ends in
        // executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending. The answer turns false only once
            // executeBindings has reset the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The layout declares no variables, so every id is ignored and true comes back without
            // anything being stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // The constructor registered zero local fields, so no id can reach this switch with a
        // case, and false means no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the reset share one lock. An invalidateAll that arrives after the reset
            // therefore leaves the flag at 0x1 for the next pass; clearing it is this method's
            // whole effect.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
