/*
 * Binds an incoming-audio chat item whose root ConstraintLayout holds two included layouts, a
 * date-time part and a head-other part, plus a barrier and a NewAudioView found by ID. The
 * constructor maps the view tree into a five-slot array, passes the slots to the superclass,
 * adopts both includes as contained bindings and marks everything dirty. The layout has no
 * variables or expressions of its own. A rebind therefore only clears mDirtyFlags and runs the two
 * includes, and their change notifications set bits in that same field.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemAudioOtherBindingImpl extends UiLayoutItemAudioOtherBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Five slots: 0 is the root, 1 and 2 are the includes, and 3 and 4 are the ID-matched
        // views. The leading 0 in setIncludes makes the root the includes' parent.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(
            0,
            new String[] { "ui_part_layout_date_time", "ui_part_layout_head_other"},
            new int[] { 1, 2},
            new int[] { R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_other});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 3);
        sViewsWithIds.put(R.id.msg_item_audio_new, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public UiLayoutItemAudioOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemAudioOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the observed local field count, one per included binding, matching localFieldId
        // 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Barrier) bindings[3]
            , (UiPartLayoutDateTimeBinding) bindings[1]
            , (UiPartLayoutHeadOtherBinding) bindings[2]
            , (com.daltavia.ui.message.view.NewAudioView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The includes are adopted before invalidateAll so that their rebind requests go through
        // this binding instead of being scheduled on their own.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headOtherLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock and the includes are asked afterwards, so the result
        // is true if any of the three has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (headOtherLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the bit with no field. Assigning it rather than OR-ing drops 0x1 and 0x2,
            // because the includes are invalidated directly on the next lines.
            mDirtyFlags = 0x4L;
        }
        includeDateTime.invalidateAll();
        headOtherLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Per the flag mapping below, 0 is the date-time include and 1 the head-other include. Any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMsgLayoutDate((UiPartLayoutDateTimeBinding) variable, variableId);
            case 1 :
                return onChangeMsgLayoutName((UiPartLayoutHeadOtherBinding) variable, variableId);
        }
        return false;
    }
    public final boolean onChangeMsgLayoutDate(UiPartLayoutDateTimeBinding MsgLayoutDate, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 counts. For example, flags of 0 become 0x1, and hasPendingBindings
            // stays true until executeBindings.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeMsgLayoutName(UiPartLayoutHeadOtherBinding MsgLayoutName, int fieldId) {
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

    @Override
    public void executeBindings() {
        // Flags are cleared before the includes run, so a change that arrives while they execute
        // sets its bit again and is picked up by the next pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(headOtherLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeDateTime
        flag 1 (0x2L): headOtherLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
