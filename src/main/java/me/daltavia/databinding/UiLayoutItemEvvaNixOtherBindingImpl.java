/*
 * Concrete binding for the incoming item. mapBindings fills four slots: the root at 0, the
 * head-other include at 1 directly under it, and the video row and text at 2 and 3. The include is
 * adopted as a contained binding and observed as local field 0, so its changes set bit 0x1 here.
 * With no variables of its own, executeBindings only clears mDirtyFlags and runs the include.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemEvvaNixOtherBindingImpl extends UiLayoutItemEvvaNixOtherBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Four slots: root, include and the two ID-matched views. The leading 0 in setIncludes
        // names the root as the include's parent.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(
            0,
            new String[] { "ui_part_layout_head_other"},
            new int[] { 1},
            new int[] { R.layout.ui_part_layout_head_other});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.msg_item_video_layout, 2);
        sViewsWithIds.put(R.id.tv_msg_item_video, 3);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public UiLayoutItemEvvaNixOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemEvvaNixOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, for the include, matching case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (UiPartLayoutHeadOtherBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The include is adopted before invalidateAll so its rebind request is passed up to this
        // binding.
        setContainedBinding(this.headOtherBinding);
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
        if (headOtherBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the bit with no field. Assigning it drops 0x1, because the include is
            // invalidated directly on the next line.
            mDirtyFlags = 0x2L;
        }
        headOtherBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeadOtherBinding((UiPartLayoutHeadOtherBinding) variable, variableId);
        }
        return false;
    }
    public final boolean onChangeHeadOtherBinding(UiPartLayoutHeadOtherBinding HeadOtherBinding, int fieldId) {
        switch (fieldId) {
            // For example, a change with fieldId 0 while flags are 0 sets them to 0x1, so
            // hasPendingBindings is true until executeBindings.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the include runs, so a change during its execution is kept for the
            // next pass.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(headOtherBinding);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headOtherBinding
        flag 1 (0x2L): null
    flag mapping end*/
}
