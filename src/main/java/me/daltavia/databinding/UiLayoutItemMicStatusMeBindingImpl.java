/*
 * Binds the mic status item layout that carries a status include. It connects a root
 * ConstraintLayout and an inner LinearLayout with three included sub-layouts for date/time, header
 * and message status. The constructor turns the inflated view tree into a nine-slot array, passes
 * the typed entries to the base class, registers the includes as contained bindings and marks
 * everything dirty. mDirtyFlags is the shared state: invalidateAll and the change handlers set
 * bits, hasPendingBindings reads them, and executeBindings clears them before running each
 * include. No layout variables exist, so a bind pass only refreshes the includes.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemMicStatusMeBindingImpl extends UiLayoutItemMicStatusMeBinding  {

    /**
     * Tells mapBindings where included layouts sit: the two includes inside slot 0 (the root) fill
     * slots 2 and 3, and the one inside slot 1 fills slot 4; the size 9 must match the count
     * passed to mapBindings.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 5 to 8, so mapBindings places these views by id rather than by a
     * binding tag.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"ui_part_layout_date_time", "ui_part_layout_head_me"},
            new int[] {2, 3},
            new int[] {R.layout.ui_part_layout_date_time,
                R.layout.ui_part_layout_head_me});
        sIncludes.setIncludes(1, 
            new String[] {"ui_part_layout_message_status"},
            new int[] {4},
            new int[] {R.layout.ui_part_layout_message_status});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 5);
        sViewsWithIds.put(R.id.msg_item_video_show, 6);
        sViewsWithIds.put(R.id.tv_msg_item_show, 7);
        sViewsWithIds.put(R.id.iv_msg_item_show, 8);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;

    /**
     * mapBindings walks root and returns a nine-element array indexed by slot, which the
     * three-argument constructor unpacks.
     */
    public UiLayoutItemMicStatusMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemMicStatusMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of locally observed objects, one per include, matching cases 0 to 2 in
        // onFieldChange; each cast depends on the slot numbers set in the static block, e.g. slot
        // 8 holds the view with id iv_msg_item_show, cast to ImageView.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.Barrier) bindings[5]
            , (me.daltavia.databinding.UiPartLayoutDateTimeBinding) bindings[2]
            , (me.daltavia.databinding.UiPartLayoutHeadMeBinding) bindings[3]
            , (me.daltavia.databinding.UiPartLayoutMessageStatusBinding) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Contained includes are run from this binding's executeBindings through
        // executeBindingsOn.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headMeBinding);
        setContainedBinding(this.includeStatus);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag drops the marker the layout used for slot mapping, so the view tag is
        // free afterwards.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first bind pass; the flags become 0x8 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        includeDateTime.invalidateAll();
        headMeBinding.invalidateAll();
        includeStatus.invalidateAll();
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
        if (headMeBinding.hasPendingBindings()) {
            return true;
        }
        if (includeStatus.hasPendingBindings()) {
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
                return onChangeHeadMe((me.daltavia.databinding.UiPartLayoutHeadMeBinding) object, fieldId);
            case 2 :
                return onChangeMessageStatusLayout((me.daltavia.databinding.UiPartLayoutMessageStatusBinding) object, fieldId);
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
     * On a whole-object change of the header include, ORs in 0x2, e.g. flags 0x1 become 0x3; any
     * other fieldId returns false.
     */
    public final boolean onChangeHeadMe(me.daltavia.databinding.UiPartLayoutHeadMeBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * ORs in 0x4 for the status include; once all three handlers have fired, the flags read 0x7.
     */
    public final boolean onChangeMessageStatusLayout(me.daltavia.databinding.UiPartLayoutMessageStatusBinding object, int fieldId) {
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
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(headMeBinding);
        ViewDataBinding.executeBindingsOn(includeStatus);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeDateTime
        flag 1 (0x2L): headMeBinding
        flag 2 (0x4L): includeStatus
        flag 3 (0x8L): null
    flag mapping end*/
}
