/*
 * Connects the ui_layout_item_video_invite_me view tree to its typed fields and keeps three
 * included sub-bindings in step with this one. The constructor maps the tree into an 8-slot array,
 * registers the date-time, head and status bindings as contained, clears the mapping tags and ends
 * with invalidateAll. Each child has a local field id (0 date-time, 1 head, 2 status) and a dirty
 * bit (0x1, 0x2, 0x4), and 0x8 means everything is invalid. onFieldChange sets bits,
 * hasPendingBindings checks them and the children, and executeBindings clears them and rebinds the
 * three children in order.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UiLayoutItemVideoInviteMeBindingImpl extends UiLayoutItemVideoInviteMeBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes date-time at 2 and head at 3. Slot 1, the inner LinearLayout,
        // includes status at 4. The id-mapped views fill slots 5 to 7, so 8 slots are needed.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"ui_part_layout_date_time", "ui_part_layout_head_me"},
            new int[] {2, 3},
            new int[] {cn.iyidui.R.layout.ui_part_layout_date_time, cn.iyidui.R.layout.ui_part_layout_head_me});
        sIncludes.setIncludes(1, 
            new String[] {"ui_part_layout_message_status"},
            new int[] {4},
            new int[] {cn.iyidui.R.layout.ui_part_layout_message_status});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.barrier_time, 5);
        sViewsWithIds.put(cn.iyidui.R.id.msg_item_video_layout, 6);
        sViewsWithIds.put(cn.iyidui.R.id.tv_msg_item_video, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    /**
     * The initial -1 is replaced by 0x8 in the constructor's invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public UiLayoutItemVideoInviteMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemVideoInviteMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, matching the three onChange handlers below.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.Barrier) bindings[5]
            , (UiPartLayoutDateTimeBinding) bindings[2]
            , (UiPartLayoutHeadMeBinding) bindings[3]
            , (UiPartLayoutMessageStatusBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Registering each child as contained routes the child's rebind requests through this
        // binding.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headMeBinding);
        setContainedBinding(this.includeStatus);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that the mapping step read to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so the library can look it up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // For example, after this line mDirtyFlags is 0x8, so hasPendingBindings returns
                // true until executeBindings resets it to 0.
                mDirtyFlags = 0x8L;
        }
        // Each child is invalidated as well, because executeBindingsOn skips a child that has
        // nothing pending. Without this, a full invalidation would not refresh the included
        // layouts.
        includeDateTime.invalidateAll();
        headMeBinding.invalidateAll();
        includeStatus.invalidateAll();
        // Schedules executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are read under the lock. The children are asked afterwards, outside it, and
            // the check stops at the first one that reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (headMeBinding.hasPendingBindings()) {
            return true;
        }
        if (includeStatus.hasPendingBindings()) {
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
        // localFieldId follows the field order given to the base constructor: 0 date-time, 1 head,
        // 2 status. Any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDateTimeBinding((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1 :
                return onChangeHeadMeBinding((UiPartLayoutHeadMeBinding) object, fieldId);
            case 2 :
                return onChangeMessageStatusBinding((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDateTimeBinding(UiPartLayoutDateTimeBinding DateTimeBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // For example, a field-0 change from the date-time child turns flags 0x0
                        // into 0x1 and returns true.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeHeadMeBinding(UiPartLayoutHeadMeBinding HeadMeBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeMessageStatusBinding(UiPartLayoutMessageStatusBinding MessageStatusBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x4 belongs to the status child. A fieldId other than 0 returns
                        // false with no bit set.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The reset happens before the children run, so a change raised during their pass
            // leaves a new bit set instead of being erased.
            mDirtyFlags = 0;
        }
        // Children run in the same order as their field ids: date-time, head, then status.
        executeBindingsOn(includeDateTime);
        executeBindingsOn(headMeBinding);
        executeBindingsOn(includeStatus);
    }
    /* flag mapping
        flag 0 (0x1L): includeDateTime
        flag 1 (0x2L): headMeBinding
        flag 2 (0x4L): includeStatus
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
