/*
 * Fills GuestAndTouristsAdapterItemBinding with views located in an inflated root and runs a
 * rebind cycle that writes no views, as the layout has no variables or expressions. mapBindings
 * walks the root into an eight-slot array positioned by sViewsWithIds, slot 0 being the
 * ConstraintLayout root. The long constructor casts slots 1 to 7 into the superclass, keeps slot
 * 0, tags the root and marks itself dirty. invalidateAll, hasPendingBindings and executeBindings
 * share mDirtyFlags under the instance lock.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class GuestAndTouristsAdapterItemBindingImpl extends GuestAndTouristsAdapterItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.image_avatar, 1);
        sViewsWithIds.put(cn.iyidui.R.id.tv_seat, 2);
        sViewsWithIds.put(cn.iyidui.R.id.tv_title, 3);
        sViewsWithIds.put(cn.iyidui.R.id.tv_content, 4);
        sViewsWithIds.put(cn.iyidui.R.id.con_layout, 5);
        sViewsWithIds.put(cn.iyidui.R.id.recycler_view, 6);
        sViewsWithIds.put(cn.iyidui.R.id.tv_invite, 7);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GuestAndTouristsAdapterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public GuestAndTouristsAdapterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, not slot order: con_layout from slot 5
        // first, then image_avatar 1, recycler_view 6, tv_content 4, tv_invite 7, tv_seat 2,
        // tv_title 3; reordering them could fail a cast or bind the wrong view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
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
