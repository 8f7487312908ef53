/*
 * Concrete binding for ui_layout_relation_other, with two included children instead of three. The
 * constructor maps five slots, registers both children and marks everything dirty. A child change
 * reported through onFieldChange sets bit 1 or 2 and requests a rebind. executeBindings clears the
 * flags and runs each child, as the layout binds no expressions itself.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.RelationFriendView;

public class UiLayoutRelationOtherBindingImpl extends UiLayoutRelationOtherBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray sparseViewIds;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * All bits set until the constructor's invalidateAll replaces them with 4.
     */
    public long dirtyFlags = -1L;

    public UiLayoutRelationOtherBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: root 0, included bindings 1 and 2, barrier 3, friend view 4, as laid out in
        // the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sparseViewIds));
    }

    public UiLayoutRelationOtherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2, one per included binding, matching the two ids onFieldChange
        // accepts.
        super(bindingComponent, root, 2, (Barrier)bindings[3], (UiPartLayoutDateTimeBinding)bindings[1],
            (UiPartLayoutHeadOtherBinding)bindings[2], (RelationFriendView)bindings[4]);
        // Contained children send their rebind requests through this binding.
        this.setContainedBinding(this.includeDateTime);
        this.setContainedBinding(this.headOtherBinding);
        this.rootLayout = (ConstraintLayout)bindings[0];
        // Clears the tag that let mapBindings find the root.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Kept last, since invalidateAll touches both children.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) return true;
        }

        // Own flags first, then the children outside the lock.
        if (this.includeDateTime.hasPendingBindings()) return true;
        if (this.headOtherBinding.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // bits 1 and 2 belong to the included bindings; 4 marks the layout itself
            this.dirtyFlags = 4L;
        }

        // Both children are invalidated before requestRebind, so the scheduled pass covers them.
        this.includeDateTime.invalidateAll();
        this.headOtherBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here; nothing is stored and no bit is set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int detailId) {
        // Id 0 is the date-time binding, id 1 the head binding; any other id returns false.
        switch(localFieldId) {
            case 0:
                return this.onDateTimeBindingChanged((UiPartLayoutDateTimeBinding)object, detailId);
            case 1:
                return this.onHeadOtherBindingChanged((UiPartLayoutHeadOtherBinding)object, detailId);
            default:
                return false;
        }
    }

    public final boolean onDateTimeBindingChanged(UiPartLayoutDateTimeBinding includeDateTime, int detailId) {
        // Only detail 0 sets bit 1; true makes ViewDataBinding request a rebind.
        switch(detailId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    public final boolean onHeadOtherBindingChanged(UiPartLayoutHeadOtherBinding headOtherBinding, int detailId) {
        switch(detailId) {
            case 0:
                synchronized(this) {
                    // Bit 2; both children changed gives 1 | 2 = 3.
                    this.dirtyFlags |= 2L;
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the children run, so a change reported meanwhile is flagged again.
            this.dirtyFlags = 0L;
        }

        executeBindingsOn(this.includeDateTime);
        executeBindingsOn(this.headOtherBinding);
    }

    static {
        // included layouts and views with ids, mapped to their binding indexes
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        // Includes under the root: date time to slot 1, head to slot 2.
        includedLayouts.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_other"}, new int[]{1, 2}, new int[]{R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_other});
        sparseViewIds = new SparseIntArray();
        // Barrier goes to slot 3, friend view to slot 4, both located by id.
        sparseViewIds.put(R.id.barrier_time, 3);
        sparseViewIds.put(R.id.relation_friend, 4);
    }
}
