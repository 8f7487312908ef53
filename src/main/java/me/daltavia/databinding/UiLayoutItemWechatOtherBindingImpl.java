/*
 * Binds the ui_layout_item_wechat_other tree. The constructor maps five slots, marks the date-time
 * and head-other bindings as contained, and ends with invalidateAll. Bit 0x1 tracks date-time and
 * 0x2 tracks head-other, and 0x4 stands for a full invalidation. Callbacks set these bits under
 * the lock, and hasPendingBindings reports true if they are set or if either child has pending
 * work. executeBindings clears the bits and forwards to the two children in field-id order.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UiLayoutItemWechatOtherBindingImpl extends UiLayoutItemWechatOtherBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root includes date-time at 1 and head-other at 2, and the barrier and card view take
        // slots 3 and 4, so five slots are needed.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"ui_part_layout_date_time", "ui_part_layout_head_other"},
            new int[] {1, 2},
            new int[] {cn.iyidui.R.layout.ui_part_layout_date_time, cn.iyidui.R.layout.ui_part_layout_head_other});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.barrier_time, 3);
        sViewsWithIds.put(cn.iyidui.R.id.layout_apply_head, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Replaced by 0x4 in the constructor's invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public UiLayoutItemWechatOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemWechatOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 for date-time and 1 for head-other.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Barrier) bindings[3]
            , (UiPartLayoutDateTimeBinding) bindings[1]
            , (UiPartLayoutHeadOtherBinding) bindings[2]
            , (com.daltavia.ui.message.view.MsgButtonCardView) bindings[4]
            );
        // Containment routes the children's rebind requests through this binding.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headOtherBinding);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the mapping step read on the root before this binding tags the root
        // itself.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // For example, 0x4 keeps hasPendingBindings true until the next executeBindings
                // sets it to zero.
                mDirtyFlags = 0x4L;
        }
        // Children are invalidated too, since executeBindingsOn skips a child without pending
        // work.
        includeDateTime.invalidateAll();
        headOtherBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are read under the lock, and the children are asked after it is released.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any local field id other than 0 or 1 falls through and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDateTimeBinding((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1 :
                return onChangeHeadOtherBinding((UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDateTimeBinding(UiPartLayoutDateTimeBinding DateTimeBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeHeadOtherBinding(UiPartLayoutHeadOtherBinding HeadOtherBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // For example, a field-0 change from head-other takes 0x0 to 0x2 and
                        // returns true. Other fieldIds return false.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the children run, so a change during their pass leaves a fresh bit
            // set.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeDateTime);
        executeBindingsOn(headOtherBinding);
    }
    /* flag mapping
        flag 0 (0x1L): includeDateTime
        flag 1 (0x2L): headOtherBinding
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
