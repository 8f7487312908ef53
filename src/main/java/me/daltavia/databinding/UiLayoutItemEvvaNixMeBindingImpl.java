/*
 * Concrete binding for the outgoing item. mapBindings fills six slots: the root ConstraintLayout
 * at 0, a LinearLayout at 1, the head-me include at 2 under the root, the message-status include
 * at 3 under the LinearLayout, and the video row and its text at 4 and 5. Both includes are
 * adopted as contained bindings and observed as local fields 0 and 1. The layout has no variables
 * or expressions, so rebinding only clears mDirtyFlags and runs the includes, whose changes set
 * bits 0x1 and 0x2.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemEvvaNixMeBindingImpl extends UiLayoutItemEvvaNixMeBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The first argument of each setIncludes is the slot of the parent view: 0 for the head-me
        // include and 1 for the message-status include.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
            0,
            new String[] { "ui_part_layout_head_me"},
            new int[] { 2},
            new int[] { R.layout.ui_part_layout_head_me});
        sIncludes.setIncludes(
            1,
            new String[] { "ui_part_layout_message_status"},
            new int[] { 3},
            new int[] { R.layout.ui_part_layout_message_status});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.msg_item_video_layout, 4);
        sViewsWithIds.put(R.id.tv_msg_item_video, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;

    public UiLayoutItemEvvaNixMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemEvvaNixMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (UiPartLayoutHeadMeBinding) bindings[2]
            , (UiPartLayoutMessageStatusBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 has no entry in sViewsWithIds. It is found through its binding tag because it
        // hosts an include, so its tag is cleared too.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Both includes are adopted before invalidateAll so that their rebind requests go through
        // this binding.
        setContainedBinding(this.headMeBinding);
        setContainedBinding(this.messageStatusBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Included bindings are checked after this binding's own flags, outside the lock.
        if (headMeBinding.hasPendingBindings()) {
            return true;
        }
        if (messageStatusBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x4 rather than OR-ing clears the include bits, since the includes are
            // invalidated directly below.
            mDirtyFlags = 0x4L;
        }
        headMeBinding.invalidateAll();
        messageStatusBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // localFieldId 0 is headMeBinding and 1 is messageStatusBinding. Anything else reports
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeadMeBinding((UiPartLayoutHeadMeBinding) variable, variableId);
            case 1 :
                return onChangeMessageStatusBinding((UiPartLayoutMessageStatusBinding) variable, variableId);
        }
        return false;
    }
    public final boolean onChangeHeadMeBinding(UiPartLayoutHeadMeBinding HeadMeBinding, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 counts. For example, flags of 0 become 0x1. Any other fieldId leaves
            // the flags unchanged and returns false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeMessageStatusBinding(UiPartLayoutMessageStatusBinding MessageStatusBinding, int fieldId) {
        switch (fieldId) {
            // Same rule for the message-status include. For example, flags of 0x1 become 0x3, so
            // both include bits are pending.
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
        // Cleared under the lock before the includes execute, so a change raised while they run
        // sets its bit again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(headMeBinding);
        ViewDataBinding.executeBindingsOn(messageStatusBinding);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headMeBinding
        flag 1 (0x2L): messageStatusBinding
        flag 2 (0x4L): null
    flag mapping end*/
}
