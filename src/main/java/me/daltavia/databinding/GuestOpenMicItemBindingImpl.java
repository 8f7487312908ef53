/*
 * Finds the views of guest_open_mic_item inside an inflated FrameLayout root and passes them to
 * GuestOpenMicItemBinding, with a rebind cycle that touches no view. mapBindings fills five slots
 * by the ids in sViewsWithIds, and slot 0 holds the root. The long constructor casts slots 1 to 4,
 * keeps the root, tags it and marks itself dirty. mDirtyFlags, guarded by the instance lock, is
 * the only state the rebind methods share.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class GuestOpenMicItemBindingImpl extends GuestOpenMicItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.image_user, 1);
        sViewsWithIds.put(cn.iyidui.R.id.tv_title, 2);
        sViewsWithIds.put(cn.iyidui.R.id.bt_negative, 3);
        sViewsWithIds.put(cn.iyidui.R.id.bt_positive, 4);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public GuestOpenMicItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public GuestOpenMicItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bt_negative (slot 3) and bt_positive (slot 4) go first to match the superclass parameter
        // order, then image_user (1) and tv_title (2).
        super(bindingComponent, root, 0
            , (com.daltavia.core.uikit.view.stateview.StateButton) bindings[3]
            , (com.daltavia.core.uikit.view.stateview.StateButton) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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
            // Non-zero means invalidateAll has run since the last executeBindings, or the object
            // still holds its initial all-bits-set value.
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
