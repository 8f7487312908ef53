/*
 * Concrete binding for the hint layout. The root in slot 0 holds one included date-time layout in
 * slot 1, and three id-tagged views fill slots 2 to 4 of a 5-slot array built by mapBindings. The
 * constructor passes these to the base class, registers the nested binding and schedules a pass.
 * mDirtyFlags uses 0x1 for a change in that binding and 0x2 for a full rebind. The pending check,
 * invalidation and execution each handle the flags first and then the child.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemHint2NormalBindingImpl extends UiLayoutItemHint2NormalBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags = -1L;
    static {
        // 5 slots: root 0, include 1, id views 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time"}, new int[]{1}, new int[]{R.layout.ui_part_layout_date_time});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 2);
        sViewsWithIds.put(R.id.msg_item_hint_area, 3);
        sViewsWithIds.put(R.id.msg_item_hint, 4);
    }


    public UiLayoutItemHint2NormalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 must match the table size; slot 4 is the highest used.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemHint2NormalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed local field, matching the single onFieldChange case; msgItemHint comes from
        // slot 4 and its area from slot 3.
        super(bindingComponent, root, 1
            , (Barrier) bindings[2]
            , (UiPartLayoutDateTimeBinding) bindings[1]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[3]
            );
        // Registered after super so includeDateTime is already assigned.
        this.setContainedBinding(includeDateTime);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the mapping tag on the root; setRootTag then stores this binding there.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if own bits are set or the child has pending work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-rebind bit; assignment discards the 0x1 child bit.
            mDirtyFlags = 2;
        }
        includeDateTime.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored; every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeLayoutDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeLayoutDateTime(UiPartLayoutDateTimeBinding object, int fieldId) {
        // Only fieldId 0 sets 0x1 and returns true; any other field id returns false and leaves
        // the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the child runs so a change it raises is kept.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
    }
}
