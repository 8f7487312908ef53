/*
 * Binds the moment-tag item layout on the 'me' side: a root ConstraintLayout, an inner
 * LinearLayout, three included sub-layouts for date/time, header and message status, and a card
 * view found by id. The constructor unpacks a seven-slot array from mapBindings, registers the
 * includes as contained bindings and marks the binding dirty. mDirtyFlags is shared by every
 * method: invalidateAll and the change handlers set bits, hasPendingBindings reads them, and
 * executeBindings clears them before running each include.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemMomentTagMeBindingImpl extends UiLayoutItemMomentTagMeBinding  {

    /**
     * The includes inside the root (slot 0) fill slots 2 and 3, and the include inside slot 1
     * fills slot 4; the size 7 matches the count passed to mapBindings.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-mapped views take slots 5 and 6, with ll_msg_item_card in slot 6.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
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
        sViewsWithIds.put(R.id.ll_msg_item_card, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;

    public UiLayoutItemMomentTagMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a seven-element array indexed by slot for the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemMomentTagMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 locally observed objects, one per include, matching cases 0 to 2 of onFieldChange;
        // slot 6 is cast to MsgCardView, so the view with id ll_msg_item_card must be of that
        // type.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.Barrier) bindings[5]
            , (me.daltavia.databinding.UiPartLayoutDateTimeBinding) bindings[2]
            , (me.daltavia.databinding.UiPartLayoutHeadMeBinding) bindings[3]
            , (me.daltavia.databinding.UiPartLayoutMessageStatusBinding) bindings[4]
            , (com.daltavia.ui.message.view.MsgCardView) bindings[6]
            );
        // Contained includes run from this binding's executeBindings through executeBindingsOn.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headMeLayout);
        setContainedBinding(this.messageStatusLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag removes the marker used during slot mapping, for both this view and the
        // one at slot 1.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Keeps this binding on the root view so it can be looked up from the view.
        setRootTag(root);
        // Schedules the first pass and leaves the flags at 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        includeDateTime.invalidateAll();
        headMeLayout.invalidateAll();
        messageStatusLayout.invalidateAll();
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
        if (headMeLayout.hasPendingBindings()) {
            return true;
        }
        if (messageStatusLayout.hasPendingBindings()) {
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
     * A whole-object header change ORs in 0x2, e.g. flags 0x4 become 0x6.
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
     * ORs in 0x4 for the status include; when all three fire the flags read 0x7.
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
        ViewDataBinding.executeBindingsOn(headMeLayout);
        ViewDataBinding.executeBindingsOn(messageStatusLayout);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeDateTime
        flag 1 (0x2L): headMeLayout
        flag 2 (0x4L): messageStatusLayout
        flag 3 (0x8L): null
    flag mapping end*/
}
