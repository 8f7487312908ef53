/*
 * Binds the ui_layout_item_normal_sm_me row, whose views sit in seven slots, three of them
 * included sub-layouts: date-time, head and message status. Change notices from those children
 * arrive through onFieldChange and set one bit each in mDirtyFlags. hasPendingBindings reads those
 * bits and then asks each child in turn. executeBindings resets the bits and delegates to the
 * children, so every actual view update happens inside them.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemNormalSmMeBindingImpl extends UiLayoutItemNormalSmMeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * 0x1 marks date-time, 0x2 head, 0x4 status, and 8 a full rebind; starting at -1 reads as all
     * bits pending until invalidateAll runs.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;

    static {
        // Slot 0 is the root and slot 1 the LinearLayout; the includes under slot 0 fill 2 and 3,
        // the status include under slot 1 fills 4, and slots 5 and 6 come from the id table below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_me"},
                new int[]{2, 3}, new int[]{R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_me});
        sIncludes.setIncludes(1, new String[]{"ui_part_layout_message_status"},
                new int[]{4}, new int[]{R.layout.ui_part_layout_message_status});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 5);
        sViewsWithIds.put(R.id.ll_msg_item_card, 6);
    }

    public UiLayoutItemNormalSmMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemNormalSmMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, ids 0 to 2, in the same order as the cases in onFieldChange.
        super(bindingComponent, root, 3
                , (androidx.constraintlayout.widget.Barrier) bindings[5]
                , (me.daltavia.databinding.UiPartLayoutDateTimeBinding) bindings[2]
                , (me.daltavia.databinding.UiPartLayoutHeadMeBinding) bindings[3]
                , (me.daltavia.databinding.UiPartLayoutMessageStatusBinding) bindings[4]
                , (com.daltavia.ui.message.view.MsgCardView) bindings[6]
        );
        // Makes each child report to this binding instead of scheduling its own rebinds.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.head);
        setContainedBinding(this.includeStatus);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Zeroed first so a notice raised during the child passes below sets a new bit and
            // triggers another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeDateTime);
        executeBindingsOn(head);
        executeBindingsOn(includeStatus);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are asked only after the own flags, so a child with pending work still counts
        // when all bits here are clear.
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (head.hasPendingBindings()) {
            return true;
        }
        if (includeStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set to 8 instead of OR-ing, since all three children are fully invalidated next.
            mDirtyFlags = 8;
        }
        includeDateTime.invalidateAll();
        head.invalidateAll();
        includeStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDateTime((me.daltavia.databinding.UiPartLayoutDateTimeBinding) object, fieldId);
            case 1:
                return onChangeHead((me.daltavia.databinding.UiPartLayoutHeadMeBinding) object, fieldId);
            case 2:
                return onChangeMessageStatus((me.daltavia.databinding.UiPartLayoutMessageStatusBinding) object, fieldId);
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

    public final boolean onChangeHead(me.daltavia.databinding.UiPartLayoutHeadMeBinding ParamHead, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeMessageStatus(me.daltavia.databinding.UiPartLayoutMessageStatusBinding ParamMessageStatus, int fieldId) {
        // Example: a field-0 notice from the status child changes mDirtyFlags 0 into 4 and returns
        // true; another field id returns false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
}
