/*
 * Binds the ui_layout_item_normal_sm_other row, which holds two included children, date-time and
 * head, plus a barrier and a MsgCardView. The constructor casts the mapped slots into the base
 * fields, makes both children contained and invalidates everything. Children report changes
 * through onFieldChange, which sets bits in mDirtyFlags. executeBindings clears the bits and runs
 * both children.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemNormalSmOtherBindingImpl extends UiLayoutItemNormalSmOtherBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * 0x1 is date-time, 0x2 head and 4 a full rebind; -1 keeps all bits set until invalidateAll
     * sets 4.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        // Five slots: root at 0, includes under the root at 1 and 2, and the barrier and card view
        // at 3 and 4 through the id table.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_other"},
                new int[]{1, 2}, new int[]{R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_other});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 3);
        sViewsWithIds.put(R.id.ll_msg_item_card, 4);
    }

    public UiLayoutItemNormalSmOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Takes the slot array from mapBindings; each index used in the casts must agree with the
     * static tables.
     */
    public UiLayoutItemNormalSmOtherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 for includeDateTime, 1 for head.
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.Barrier) bindings[3]
                , (me.daltavia.databinding.UiPartLayoutDateTimeBinding) bindings[1]
                , (me.daltavia.databinding.UiPartLayoutHeadOtherBinding) bindings[2]
                , (com.daltavia.ui.message.view.MsgCardView) bindings[4]
        );
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.head);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Cleared before the children bind, so a change during their pass marks a fresh bit.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeDateTime);
        executeBindingsOn(head);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (head.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than merges, because both children are invalidated in full just
            // below.
            mDirtyFlags = 4;
        }
        includeDateTime.invalidateAll();
        head.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids other than 0 and 1 return false, meaning nothing tracked here changed.
        switch (localFieldId) {
            case 0:
                return onChangeDateTime((me.daltavia.databinding.UiPartLayoutDateTimeBinding) object, fieldId);
            case 1:
                return onChangeHead((me.daltavia.databinding.UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Example: a field-0 notice from date-time turns mDirtyFlags 0 into 1, and hasPendingBindings
     * returns true until executeBindings resets it.
     */
    public final boolean onChangeDateTime(me.daltavia.databinding.UiPartLayoutDateTimeBinding ParamDateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeHead(me.daltavia.databinding.UiPartLayoutHeadOtherBinding ParamHead, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
