/*
 * Connects a ConstraintLayout row made of a Barrier, an ImageView and two included sub-layouts
 * (date-time and head) to the data-binding runtime. The constructor maps the tree into a 5-slot
 * array, passes the slots to the base class and registers both includes as children. A three-bit
 * mDirtyFlags word, guarded by this, tracks child changes and a full refresh. executeBindings
 * clears that word and re-runs the two children in turn, since the layout binds no variables
 * itself.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class UiLayoutItemImageOtherBindingImpl extends UiLayoutItemImageOtherBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 root ConstraintLayout, 1 date-time include, 2 head include, 3
        // barrier_time, 4 iv_image.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(
            0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_other"},
            new int[] {1, 2},
            new int[] {R.layout.ui_part_layout_date_time,
                R.layout.ui_part_layout_head_other});
        // Views found only by id; their slot numbers follow on from the two includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 3);
        sViewsWithIds.put(R.id.iv_image, 4);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public UiLayoutItemImageOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-element array from one pass over the root's tree, keyed by
        // sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemImageOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one per child binding, matching cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Barrier) bindings[3]
            , (UiPartLayoutDateTimeBinding) bindings[1]
            , (UiPartLayoutHeadOtherBinding) bindings[2]
            , (android.widget.ImageView) bindings[4]
            );
        // Both includes become children, so executeBindingsOn and invalidateAll reach them through
        // this binding.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headOtherBinding);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the tag that let mapBindings identify the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value the field initializer set after super() returned with the
        // single full-refresh bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 2 (0x4) alone; earlier per-child bits are discarded because a full
                // refresh covers them.
                mDirtyFlags = 0x4L;
        }
        includeDateTime.invalidateAll();
        headOtherBinding.invalidateAll();
        // Runs after both children are invalidated so the scheduled pass sees all pending work.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, counts as pending without asking the
            // children.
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
        // Keeps nothing and answers true for every variable id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the date-time child and 1 the head child; other ids fall through and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1 :
                return onChangeHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding ViewDataBinding, int fieldId) {
        // Field id 0 marks the date-time bit 0x1; other field ids change nothing and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding ViewDataBinding, int fieldId) {
        // Same rule for the head child, using bit 0x2.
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
            // Cleared first so that a change reported during the child passes below re-marks the
            // flags.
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
