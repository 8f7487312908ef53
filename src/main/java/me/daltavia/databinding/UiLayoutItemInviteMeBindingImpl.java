/*
 * Connects a ConstraintLayout row to the data-binding runtime, with three included sub-layouts:
 * date-time, head and a message-status part nested inside a LinearLayout. The constructor maps the
 * tree into an 8-slot array, passes most slots to the base class and keeps the root and the
 * LinearLayout itself. A four-bit mDirtyFlags word, guarded by this, records which child changed
 * or that everything must refresh. executeBindings clears it and re-runs the three children in
 * order, since the layout has no variables of its own.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class UiLayoutItemInviteMeBindingImpl extends UiLayoutItemInviteMeBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 root, 1 LinearLayout, 2 date-time, 3 head, 4 message status, 5
        // barrier_time, 6 cl_invite_again, 7 tv_title_invite_again.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(
            0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_me"},
            new int[] {2, 3},
            new int[] {R.layout.ui_part_layout_date_time,
                R.layout.ui_part_layout_head_me});
        // The message-status include is nested in the slot-1 LinearLayout, so it is registered
        // under parent index 1.
        sIncludes.setIncludes(
            1, new String[] {"ui_part_layout_message_status"}, new int[] {4}, new int[] {R.layout.ui_part_layout_message_status});
        // These three views are found by id alone and fill slots 5 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 5);
        sViewsWithIds.put(R.id.cl_invite_again, 6);
        sViewsWithIds.put(R.id.tv_title_invite_again, 7);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout contentLayout;

    public UiLayoutItemInviteMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the populated 8-element array used by the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemInviteMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per child binding. The TextView in slot 7, the view with id
        // tv_title_invite_again, becomes the base class's inviteTextView field.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.Barrier) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (UiPartLayoutDateTimeBinding) bindings[2]
            , (UiPartLayoutHeadMeBinding) bindings[3]
            , (UiPartLayoutMessageStatusBinding) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // Registers the three includes as children so their pending bindings run from
        // executeBindings.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headMeBinding);
        setContainedBinding(this.includeStatus);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The LinearLayout is kept here because the base class has no field for it; its tag is
        // cleared like the root's.
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones value left by the field initializer with only the full-refresh
        // bit 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: any child bits already set are dropped in favour of flag 3.
                mDirtyFlags = 0x8L;
        }
        includeDateTime.invalidateAll();
        headMeBinding.invalidateAll();
        includeStatus.invalidateAll();
        // Called after the children are invalidated so one scheduled pass covers all four
        // bindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero word short-circuits; otherwise the children are checked in a fixed order.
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
        // Holds no value and reports true whatever id is passed.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 date-time, 1 head, 2 message status; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1 :
                return onChangeHeadMe((UiPartLayoutHeadMeBinding) object, fieldId);
            case 2 :
                return onChangeMessageStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding ViewDataBinding, int fieldId) {
        // Only field id 0 counts, setting bit 0x1 for date-time.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHeadMe(UiPartLayoutHeadMeBinding ViewDataBinding, int fieldId) {
        // Head child uses bit 0x2 under the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMessageStatus(UiPartLayoutMessageStatusBinding ViewDataBinding, int fieldId) {
        // Message-status child uses bit 0x4; that is why the full-refresh flag sits one bit higher
        // at 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Reset before the child passes, so changes reported during them set fresh bits
            // instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeDateTime);
        executeBindingsOn(headMeBinding);
        executeBindingsOn(includeStatus);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dateTime
        flag 1 (0x2L): headMe
        flag 2 (0x4L): messageStatus
        flag 3 (0x8L): null
    flag mapping end*/
}
