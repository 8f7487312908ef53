/*
 * Binds the post card other layout, which holds three included sub-layouts and no variables of its
 * own. Static tables map each include and each id-found view to a slot, and the constructor turns
 * the slots into typed fields and links the children. One flag word tracks pending work.
 * invalidateAll, hasPendingBindings and executeBindings all walk the children in the order
 * date-time, head, apply-help.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemPostCardOtherBindingImpl extends UiLayoutItemPostCardOtherBinding {
    /**
     * Slot 0 (the root) contains the date-time and head includes at 2 and 3, and slot 1 (the
     * content layout) contains the apply-help include at 4. The barrier is found by id and takes
     * slot 5, giving the 6 slots allocated below.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_other"},
                new int[]{2, 3},
                new int[]{R.layout.ui_part_layout_date_time,
                        R.layout.ui_part_layout_head_other});
        sIncludes.setIncludes(1, new String[]{"item_apply_help_cupid"},
                new int[]{4},
                new int[]{R.layout.item_apply_help_cupid});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 5);
    }

    // views
    @NonNull
    public final ConstraintLayout mRootLayout;
    @NonNull
    public final LinearLayout mContentLayout;
    // data binding
    public long mDirtyFlags = -1L;

    public UiLayoutItemPostCardOtherBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // One walk of the inflated tree fills all six slots before the fields are cast from them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemPostCardOtherBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 3 counts one observable local field per include, matching slots 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3
                ,(Barrier) bindings[5],
                (UiPartLayoutDateTimeBinding) bindings[2],
                (UiPartLayoutHeadOtherBinding) bindings[3],
                (ItemApplyHelpCupidBinding) bindings[4]
        );
        // containedBindings
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headOtherBinding);
        // Once linked, a child's rebind request is forwarded to this binding instead of being
        // scheduled on its own.
        setContainedBinding(this.includeLayout);
        // views
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        mContentLayout = (LinearLayout) bindings[1];
        mContentLayout.setTag(null);
        // data binding
        setRootTag(root);
        // Placed last because it touches every child field set above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits 0x1, 0x2 and 0x4 belong to the three children, and 0x8 marks a full refresh.
            // This assignment replaces the starting all-ones value during construction.
            mDirtyFlags = 0x8L;
        }
        includeDateTime.invalidateAll();
        headOtherBinding.invalidateAll();
        includeLayout.invalidateAll();
        // Children are invalidated first, and their requests have already been forwarded here.
        requestRebind();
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
        if (headOtherBinding.hasPendingBindings()) {
            return true;
        }
        if (includeLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is accepted and nothing is kept, since no variables exist here.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1:
                return onChangeHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
            case 2:
                return onChangeApplyHelpCupid((ItemApplyHelpCupidBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 0x1 only for field id 0 and reports true; any other id returns false with the flags
     * unchanged. The head and apply-help handlers repeat this with 0x2 and 0x4.
     */
    public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeApplyHelpCupid(ItemApplyHelpCupidBinding viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The reset happens before the children run, so bits set by changes during this pass
            // are kept for the next one.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(headOtherBinding);
        ViewDataBinding.executeBindingsOn(includeLayout);
    }
}
