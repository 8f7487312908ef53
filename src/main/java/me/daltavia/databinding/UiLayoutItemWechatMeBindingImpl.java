/*
 * Binds the ui_layout_item_wechat_me tree and keeps its date-time, head and status sub-bindings in
 * step. Construction maps the views into a 7-slot array, marks the three children as contained,
 * clears the mapping tags, tags the root and invalidates everything. Dirty bits 0x1, 0x2 and 0x4
 * stand for the children at local field ids 0, 1 and 2, and 0x8 stands for a full invalidation.
 * Change callbacks set those bits under the lock, and executeBindings zeroes them before
 * forwarding to each child in field-id order.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UiLayoutItemWechatMeBindingImpl extends UiLayoutItemWechatMeBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 includes date-time at 2 and head at 3, and slot 1, the LinearLayout, includes
        // status at 4. The barrier takes slot 5 and the card view slot 6, so seven slots are
        // needed.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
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
        // layout_apply_head maps to slot 6, which is cast to MsgButtonCardView and becomes
        // layoutApplyHead.
        sViewsWithIds.put(cn.iyidui.R.id.layout_apply_head, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    /**
     * Starts as -1, and the constructor's invalidateAll turns it into 0x8.
     */
    public long mDirtyFlags = -1L;

    public UiLayoutItemWechatMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemWechatMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one for each child handled in onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.Barrier) bindings[5]
            , (UiPartLayoutDateTimeBinding) bindings[2]
            , (UiPartLayoutHeadMeBinding) bindings[3]
            , (UiPartLayoutMessageStatusBinding) bindings[4]
            , (com.daltavia.ui.message.view.MsgButtonCardView) bindings[6]
            );
        // As contained bindings, the children send rebind requests up through this binding.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headMeBinding);
        setContainedBinding(this.includeStatus);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag the mapping step used to locate the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        // The inner LinearLayout is tagged as well, since it hosts the status include, so its tag
        // is cleared too.
        this.mboundView1.setTag(null);
        // Lets the library find this binding from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // For example, the flags become 0x8, which makes hasPendingBindings return true
                // until executeBindings runs.
                mDirtyFlags = 0x8L;
        }
        // Needed because executeBindingsOn does nothing for a child with no pending work.
        includeDateTime.invalidateAll();
        headMeBinding.invalidateAll();
        includeStatus.invalidateAll();
        // Asks for executeBindings to be scheduled rather than calling it directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock first. The children are then asked in field
            // order, and the first pending one returns true.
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
        // Maps the local field id to the child that raised it. An unknown id returns false.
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
                        // For example, a field-0 change from date-time turns 0x0 into 0x1, and the
                        // true result reports a change.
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
                        // Only fieldId 0 sets bit 0x4. Any other id returns false without touching
                        // the flags.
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
            // Zeroed before the children run, so a change reported mid-pass sets a new bit instead
            // of being lost.
            mDirtyFlags = 0;
        }
        // Each child rebinds only if it has pending work of its own.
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
