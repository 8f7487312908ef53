/*
 * Builds the online list item binding. mapBindings fills five slots, with the root at 0 and four
 * id-mapped views at 1 to 4, and the second constructor casts them in the base constructor's
 * parameter order. With no variables or observed fields, rebinding only sets and clears one dirty
 * flag.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveMaskItemOnlineListBindingImpl extends LiveMaskItemOnlineListBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot order differs from argument order. mask_members_invite_mic at slot 4 is the first
        // argument, while the root at slot 0 is the third.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.mask_members_item_avatar_iv, 1);
        sViewsWithIds.put(cn.iyidui.R.id.mask_members_item_sex_iv, 2);
        sViewsWithIds.put(cn.iyidui.R.id.mask_members_item_nickname_tv, 3);
        sViewsWithIds.put(cn.iyidui.R.id.mask_members_invite_mic, 4);
    }
    /**
     * The constructor's invalidateAll resets this to 0x1. Any nonzero value means a rebind is
     * pending.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public LiveMaskItemOnlineListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is four mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public LiveMaskItemOnlineListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        // Clears the root's plain tag. setRootTag then attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses.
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
        // Ignores the value and returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is ever reported as dirtying the binding.
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to apply to the views, so only the flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
