/*
 * Binds the ui_layout_item_msg_card_me row by placing its inflated views into slots and tracking
 * which of its three included sub-layouts (date-time, head, message status) has changed. Each
 * child is registered as contained, so a change it reports arrives in onFieldChange, which sets
 * that child's bit in mDirtyFlags. hasPendingBindings is true while any bit is set or any child
 * has work. executeBindings clears the bits and then runs each child, and the row itself pushes no
 * values to views.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemMsgCardMeBindingImpl extends UiLayoutItemMsgCardMeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits 0x1, 0x2 and 0x4 stand for the date-time, head and status children, and 8 for a full
     * rebind; -1 keeps every bit pending until the constructor's invalidateAll sets 8.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;

    static {
        // Seven slots: 0 root, 1 LinearLayout, 2 to 4 the includes, 5 barrier, 6 card view;
        // includes found under slot 0 fill slots 2 and 3, and the status include under slot 1
        // fills slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_me"},
                new int[]{2, 3}, new int[]{R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_me});
        sIncludes.setIncludes(1, new String[]{"ui_part_layout_message_status"},
                new int[]{4}, new int[]{R.layout.ui_part_layout_message_status});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 5);
        sViewsWithIds.put(R.id.ll_msg_item_card, 6);
    }

    public UiLayoutItemMsgCardMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemMsgCardMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves local-field ids 0 to 2, which onFieldChange maps to the date-time, head
        // and status children in that order.
        super(bindingComponent, root, 3
                , (androidx.constraintlayout.widget.Barrier) bindings[5]
                , (me.daltavia.databinding.UiPartLayoutDateTimeBinding) bindings[2]
                , (me.daltavia.databinding.UiPartLayoutHeadMeBinding) bindings[3]
                , (me.daltavia.databinding.UiPartLayoutMessageStatusBinding) bindings[4]
                , (com.daltavia.ui.message.view.MsgCardView) bindings[6]
        );
        // Contained children route their change notices and rebind requests through this binding.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headMeLayout);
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
            // Cleared before the children run, so a change reported while they bind sets a fresh
            // bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeDateTime);
        executeBindingsOn(headMeLayout);
        executeBindingsOn(includeStatus);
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
        if (headMeLayout.hasPendingBindings()) {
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
            // Replaces the flags instead of OR-ing them, since every child is invalidated in full
            // just below.
            mDirtyFlags = 8;
        }
        includeDateTime.invalidateAll();
        headMeLayout.invalidateAll();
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

    /**
     * Example: with mDirtyFlags at 0, a field-0 notice from the date-time child makes it 1, and
     * hasPendingBindings returns true until executeBindings resets it; any other field id returns
     * false.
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
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
}
