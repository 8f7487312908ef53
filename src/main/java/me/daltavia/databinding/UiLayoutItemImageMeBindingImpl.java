/*
 * Connects a ConstraintLayout row to the data-binding runtime. The row holds an ImageView, a
 * Barrier and four included sub-layouts: date-time, head and read guide, plus a message-status
 * part nested in a LinearLayout. The constructor maps the inflated tree into an 8-slot array,
 * hands the slots to the base class and links the four included bindings as children. One
 * mDirtyFlags word, locked on this, records which child reported a change. The layout has no
 * variables of its own, so a rebind only clears that word and re-runs the children in a fixed
 * order.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class UiLayoutItemImageMeBindingImpl extends UiLayoutItemImageMeBinding  {

    /**
     * Describes which slots of the mapped array are filled by included layouts instead of plain
     * views; it is read once per instance by mapBindings.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots in all: 0 root ConstraintLayout, 1 LinearLayout, 2 date-time, 3 head, 4
        // message status, 5 read guide, 6 barrier_time, 7 iv_image.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(
            0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_me", "ui_part_layout_read_guide"},
            new int[] {2, 3, 5},
            new int[] {R.layout.ui_part_layout_date_time,
                R.layout.ui_part_layout_head_me,
                R.layout.ui_part_layout_read_guide});
        // The message-status include sits inside the view in slot 1, not directly under the root,
        // so it is registered against parent index 1.
        sIncludes.setIncludes(
            1, new String[] {"ui_part_layout_message_status"}, new int[] {4}, new int[] {R.layout.ui_part_layout_message_status});
        // Views that carry only an android:id and no binding tag are found by id and put in the
        // slot given here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 6);
        sViewsWithIds.put(R.id.iv_image, 7);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public UiLayoutItemImageMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's tree once and returns the filled 8-element array; the
        // second constructor then only casts slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemImageMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable fields, matching the four child bindings
        // dispatched in onFieldChange (ids 0 to 3).
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (UiPartLayoutDateTimeBinding) bindings[2]
            , (UiPartLayoutHeadMeBinding) bindings[3]
            , (UiPartLayoutReadGuideBinding) bindings[5]
            , (UiPartLayoutMessageStatusBinding) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Makes each include a child of this binding so its pending work runs when
        // executeBindingsOn is called on it.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headMe);
        setContainedBinding(this.includeStatus);
        setContainedBinding(this.includeReadGuide);
        // Clears the binding tags that mapBindings used to locate these views, so they are not
        // matched again later.
        this.itemLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view afterwards.
        setRootTag(root);
        // The mDirtyFlags initializer runs after super() returns and sets all bits; this call
        // replaces them with the single invalidate-all bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any per-child bits are dropped; only flag 4 (0x10)
                // is left to mark a full refresh.
                mDirtyFlags = 0x10L;
        }
        includeDateTime.invalidateAll();
        headMe.invalidateAll();
        includeReadGuide.invalidateAll();
        includeStatus.invalidateAll();
        // Children are invalidated first so the rebind this schedules finds them dirty too.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock; the children are then asked one by one, and
            // the first that has work ends the search.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (headMe.hasPendingBindings()) {
            return true;
        }
        if (includeReadGuide.hasPendingBindings()) {
            return true;
        }
        if (includeStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports true for any variable id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the child: 0 read guide, 1 date-time, 2 head, 3 message status; any
        // other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeReadGuide((UiPartLayoutReadGuideBinding) object, fieldId);
            case 1 :
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 2 :
                return onChangeHeadMe((UiPartLayoutHeadMeBinding) object, fieldId);
            case 3 :
                return onChangeMessageStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding ViewDataBinding, int fieldId) {
        // Only field id 0 sets the bit, here 0x2; any other field id is ignored and reports no
        // change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHeadMe(UiPartLayoutHeadMeBinding ViewDataBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeReadGuide(UiPartLayoutReadGuideBinding ViewDataBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMessageStatus(UiPartLayoutMessageStatusBinding ViewDataBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change reported while they execute
            // sets its bit again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeDateTime);
        executeBindingsOn(headMe);
        executeBindingsOn(includeReadGuide);
        executeBindingsOn(includeStatus);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): readGuide
        flag 1 (0x2L): dateTime
        flag 2 (0x4L): headMe
        flag 3 (0x8L): messageStatus
        flag 4 (0x10L): null
    flag mapping end*/
}
