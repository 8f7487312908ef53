/*
 * Connects a ConstraintLayout row to the data-binding runtime. The row holds a Barrier, a nested
 * ConstraintLayout with a title TextView, a Button and a tips TextView, plus two included
 * sub-layouts (date-time and head). The constructor maps the tree into an 8-slot array, hands the
 * slots to the base class and registers both includes as children. A three-bit mDirtyFlags word,
 * guarded by this, marks child changes and a full refresh. executeBindings clears it and re-runs
 * the two children, since no variables are bound here.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class UiLayoutItemInviteOtherBindingImpl extends UiLayoutItemInviteOtherBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 root, 1 date-time, 2 head, 3 barrier_time, 4 layout_invite_again, 5
        // tv_title_invite_again, 6 btn_invite_again, 7 tv_consume_tips_invite_again.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(
            0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_other"},
            new int[] {1, 2},
            new int[] {R.layout.ui_part_layout_date_time,
                R.layout.ui_part_layout_head_other});
        // Five views located by id alone, filling slots 3 to 7 after the two includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 3);
        sViewsWithIds.put(R.id.layout_invite_again, 4);
        sViewsWithIds.put(R.id.tv_title_invite_again, 5);
        sViewsWithIds.put(R.id.btn_invite_again, 6);
        sViewsWithIds.put(R.id.tv_consume_tips_invite_again, 7);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public UiLayoutItemInviteOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One tree walk by mapBindings yields the 8-element array the next constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemInviteOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of numeric order to match the base constructor. Slot 6
        // (btn_invite_again) becomes inviteButton, and slot 5 (tv_title_invite_again) becomes
        // consumeTipsView.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Barrier) bindings[3]
            , (android.widget.Button) bindings[6]
            , (UiPartLayoutDateTimeBinding) bindings[1]
            , (UiPartLayoutHeadOtherBinding) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // Both includes are tied to this binding so its rebind drives theirs.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headOtherBinding);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the binding tag mapBindings used to find the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initializer's all-ones value, set once super() returned, with the single
        // full-refresh bit 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: child bits already set are discarded since the full refresh
                // includes them.
                mDirtyFlags = 0x4L;
        }
        includeDateTime.invalidateAll();
        headOtherBinding.invalidateAll();
        // Scheduled after the children are marked so the coming pass finds them dirty.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits win first; children are only asked when this word is zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (headOtherBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores no value and answers true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 date-time, 1 head; any other local id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1 :
                return onChangeHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding ViewDataBinding, int fieldId) {
        // Field id 0 alone sets bit 0x1; other field ids report no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding ViewDataBinding, int fieldId) {
        // Head child, bit 0x2, same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared ahead of the child passes so a change reported meanwhile is recorded again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeDateTime);
        executeBindingsOn(headOtherBinding);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dateTime
        flag 1 (0x2L): headOther
        flag 2 (0x4L): null
    flag mapping end*/
}
