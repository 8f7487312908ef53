/*
 * Binds the ui_layout_item_unknow_other layout, whose ConstraintLayout root holds one included
 * ui_part_layout_head_other binding (headOther) and a TextView. The constructor maps the inflated
 * tree into a three-slot array and wires in the child binding. It then calls invalidateAll so that
 * the first rebind runs. Dirty state lives in mDirtyFlags under this object's lock: onFieldChange
 * sets bits, hasPendingBindings reads them along with the child's state, and executeBindings
 * clears them and forwards to headOther. No variables are bound here, so each pass only refreshes
 * the included header.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UiLayoutItemUnknowOtherBindingImpl extends UiLayoutItemUnknowOtherBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, and its include of ui_part_layout_head_other lands in slot 1.
        // tv_content takes slot 2, which gives the array size of 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"ui_part_layout_head_other"},
            new int[] {1},
            new int[] {cn.iyidui.R.layout.ui_part_layout_head_other});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.tv_content, 2);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x2 right away.
     */
    public long mDirtyFlags = -1L;

    public UiLayoutItemUnknowOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemUnknowOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, which onFieldChange routes to headOther.
        super(bindingComponent, root, 1
            , (UiPartLayoutHeadOtherBinding) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        setContainedBinding(this.headOther);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced. The value stays nonzero
                // either way, so the rebind still happens.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, because executeBindingsOn skips a child that has nothing
        // pending.
        headOther.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headOther.hasPendingBindings()) {
            return true;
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
            case 0 :
                return onChangeHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding HeadOther, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Only field id 0 from the child marks it dirty. Any other id returns
                        // false and leaves the flags unchanged.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change reported during the child's
            // pass leaves a fresh bit instead of being erased.
            mDirtyFlags = 0;
        }
        executeBindingsOn(headOther);
    }
    /* flag mapping
        flag 0 (0x1L): headOther
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
