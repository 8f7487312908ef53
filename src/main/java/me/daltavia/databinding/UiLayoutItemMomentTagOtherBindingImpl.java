/*
 * Binds the moment-tag item layout with the other-side header: a root ConstraintLayout, two
 * included sub-layouts for date/time and the header, and a card view found by id. The constructor
 * unpacks a five-slot array from mapBindings, registers both includes as contained bindings and
 * marks the binding dirty. mDirtyFlags links the methods: invalidateAll and the change handlers
 * set bits, hasPendingBindings reads them, and executeBindings clears them before running each
 * include.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemMomentTagOtherBindingImpl extends UiLayoutItemMomentTagOtherBinding  {

    /**
     * Both includes sit in the root (slot 0) and fill slots 1 and 2; the size 5 matches the count
     * passed to mapBindings.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The barrier takes slot 3 and ll_msg_item_card slot 4.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"ui_part_layout_date_time", "ui_part_layout_head_other"},
            new int[] {1, 2},
            new int[] {R.layout.ui_part_layout_date_time,
                R.layout.ui_part_layout_head_other});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 3);
        sViewsWithIds.put(R.id.ll_msg_item_card, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public UiLayoutItemMomentTagOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a five-element array indexed by slot for the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemMomentTagOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 locally observed objects, one per include, matching cases 0 and 1 in onFieldChange;
        // slot 4 is cast to MsgCardView.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.Barrier) bindings[3]
            , (me.daltavia.databinding.UiPartLayoutDateTimeBinding) bindings[1]
            , (me.daltavia.databinding.UiPartLayoutHeadOtherBinding) bindings[2]
            , (com.daltavia.ui.message.view.MsgCardView) bindings[4]
            );
        // Contained includes run from executeBindings through executeBindingsOn.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headOtherLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the slot-mapping marker from the root view's tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass and leaves the flags at 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        includeDateTime.invalidateAll();
        headOtherLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDatetimeTextView0((me.daltavia.databinding.UiPartLayoutDateTimeBinding) object, fieldId);
            case 1 :
                return onChangeHeadOther((me.daltavia.databinding.UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDatetimeTextView0(me.daltavia.databinding.UiPartLayoutDateTimeBinding object, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object header change ORs in 0x2, e.g. flags 0x1 become 0x3.
     */
    public final boolean onChangeHeadOther(me.daltavia.databinding.UiPartLayoutHeadOtherBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(headOtherLayout);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeDateTime
        flag 1 (0x2L): headOtherLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
