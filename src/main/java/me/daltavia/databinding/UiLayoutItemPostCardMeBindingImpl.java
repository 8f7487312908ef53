/*
 * Binds the post card me layout, which holds four included sub-layouts and has no variables of its
 * own. Static tables tell the library's view walk which slot each include and each id-found view
 * fills. The constructor casts those slots into typed fields and links each include as a child,
 * and one flag word records pending work. Invalidation, pending checks and execution all fan out
 * to the four children.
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

public class UiLayoutItemPostCardMeBindingImpl extends UiLayoutItemPostCardMeBinding {
    /**
     * Slot 0 (the root) contains the date-time and head includes at slots 2 and 3, and slot 1 (the
     * content layout) contains the status and apply-help includes at 4 and 5. The barrier is found
     * by id and takes slot 6, so there are 7 slots in all.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_me"},
                new int[]{2, 3},
                new int[]{R.layout.ui_part_layout_date_time,
                        R.layout.ui_part_layout_head_me});
        sIncludes.setIncludes(1, new String[]{"ui_part_layout_message_status", "item_apply_help_cupid"},
                new int[]{4, 5},
                new int[]{R.layout.ui_part_layout_message_status,
                        R.layout.item_apply_help_cupid});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 6);
    }

    // views
    @NonNull
    public final ConstraintLayout mRootLayout;
    @NonNull
    public final LinearLayout mContentLayout;
    // data binding
    public long mDirtyFlags = -1L;

    public UiLayoutItemPostCardMeBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the slot array that the other
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemPostCardMeBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 4 is the count of observable local fields, one per include, matching slots 0 to 3 in
        // onFieldChange.
        super(bindingComponent, root, 4
                ,(Barrier) bindings[6],
                (UiPartLayoutDateTimeBinding) bindings[2],
                (UiPartLayoutHeadMeBinding) bindings[3],
                (ItemApplyHelpCupidBinding) bindings[5],
                (UiPartLayoutMessageStatusBinding) bindings[4]
        );
        // containedBindings
        setContainedBinding(this.includeDateTime);
        // Linking each child routes its rebind requests through this binding.
        setContainedBinding(this.head);
        setContainedBinding(this.applyHelpCupidBinding);
        setContainedBinding(this.includeStatus);
        // views
        mRootLayout = (ConstraintLayout) bindings[0];
        // Drops the tag that was used to find this view during mapping.
        mRootLayout.setTag(null);
        mContentLayout = (LinearLayout) bindings[1];
        mContentLayout.setTag(null);
        // data binding
        setRootTag(root);
        // Must follow the field assignments, since invalidateAll dereferences all four children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // mDirtyFlags holds bits 0x1 to 0x8 for the children and 0x10 for a full refresh.
            // Assigning rather than ORing discards earlier bits, so 0x3 becomes 0x10.
            mDirtyFlags = 0x10L;
        }
        includeDateTime.invalidateAll();
        head.invalidateAll();
        includeStatus.invalidateAll();
        applyHelpCupidBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks its own flags first, then each child in order, and returns at the first one
            // with work.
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
        if (includeStatus.hasPendingBindings()) {
            return true;
        }
        if (applyHelpCupidBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id and stores nothing, since the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots run date-time, head, apply-help, status here, which differs from the order used
        // when invalidating and executing. An unknown slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1:
                return onChangeHeadMe((UiPartLayoutHeadMeBinding) object, fieldId);
            case 2:
                return onChangeApplyHelpCupid((ItemApplyHelpCupidBinding) object, fieldId);
            case 3:
                return onChangeMessageStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 counts: it sets bit 0x1 and returns true, while other ids leave the flags
     * alone. The next three handlers follow this rule with 0x2, 0x4 and 0x8.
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

    public final boolean onChangeHeadMe(UiPartLayoutHeadMeBinding viewModel, int fieldId) {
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

    public final boolean onChangeMessageStatus(UiPartLayoutMessageStatusBinding viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing before the children run lets a change that arrives meanwhile set a fresh
            // bit that survives this pass.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(head);
        ViewDataBinding.executeBindingsOn(includeStatus);
        ViewDataBinding.executeBindingsOn(applyHelpCupidBinding);
    }
}
