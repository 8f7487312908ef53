/*
 * Binds the ui_layout_item_msg_card_other row, which has two included sub-layouts, date-time and
 * head, and no status part. The constructor puts the mapped views into the base fields, registers
 * both children as contained and invalidates everything. A child's change notice then reaches
 * onFieldChange and sets its bit in mDirtyFlags. hasPendingBindings checks those bits and then
 * each child, and executeBindings clears the bits before running both children.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemMsgCardOtherBindingImpl extends UiLayoutItemMsgCardOtherBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 is the date-time child, 0x2 the head and 4 a full rebind; -1 holds all bits set
     * until invalidateAll sets 4.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        // Five slots: 0 root, 1 and 2 the includes found under the root, 3 barrier, 4 card view.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_other"},
                new int[]{1, 2}, new int[]{R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_other});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 3);
        sViewsWithIds.put(R.id.ll_msg_item_card, 4);
    }

    public UiLayoutItemMsgCardOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Receives the slot array filled by mapBindings in the other constructor; its indices must
     * agree with the static tables or the casts fail.
     */
    public UiLayoutItemMsgCardOtherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, for includeDateTime (0) and head (1), matching the cases in onFieldChange.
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
            // Reset before the children run, so a notice arriving while they bind marks a new bit
            // and is not lost.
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
            // Overwrites the single-child bits because both children are invalidated in full right
            // after.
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
        // Ids other than 0 and 1 return false, telling the caller that nothing tracked here
        // changed.
        switch (localFieldId) {
            case 0:
                return onChangeDateTime((me.daltavia.databinding.UiPartLayoutDateTimeBinding) object, fieldId);
            case 1:
                return onChangeHead((me.daltavia.databinding.UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeDateTime(me.daltavia.databinding.UiPartLayoutDateTimeBinding ParamDateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: a field-0 notice from head turns mDirtyFlags 0 into 2, and hasPendingBindings stays
     * true until the next executeBindings.
     */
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
