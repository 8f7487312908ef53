/*
 * Concrete binding for ui_layout_relation_me. The constructor locates seven views or included
 * bindings with mapBindings, registers the included ones as children and marks everything dirty.
 * After that, a change reported by a child sets one bit in dirtyFlags and asks for a rebind.
 * executeBindings clears the bits and forwards the pass to each child, since this layout binds no
 * expressions of its own. The methods here touch dirtyFlags only under synchronized(this).
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.RelationFriendView;

public class UiLayoutRelationMeBindingImpl extends UiLayoutRelationMeBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray sparseViewIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout bodyLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 8, and
     * executeBindings resets it to 0.
     */
    public long dirtyFlags = -1L;

    public UiLayoutRelationMeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 7-slot array: slot 0 is the root, and the others come from view tags
        // and the two tables built in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, sparseViewIds));
    }

    public UiLayoutRelationMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots match the static tables: 2, 3 and 4 are the included bindings, 5 the barrier, 6
        // the friend view. The count 3 gives one local field per included binding, the ids
        // onFieldChange handles.
        super(bindingComponent, root, 3, (Barrier)bindings[5], (UiPartLayoutDateTimeBinding)bindings[2],
            (UiPartLayoutHeadMeBinding)bindings[3], (UiPartLayoutMessageStatusBinding)bindings[4],
            (RelationFriendView)bindings[6]);
        // A contained child routes its rebind requests through this binding instead of scheduling
        // its own.
        this.setContainedBinding(this.includeDateTime);
        this.setContainedBinding(this.headMeBinding);
        this.setContainedBinding(this.includeStatus);
        this.rootLayout = (ConstraintLayout)bindings[0];
        // Clears the tag mapBindings used to find this view.
        this.rootLayout.setTag(null);
        this.bodyLayout = (LinearLayout)bindings[1];
        this.bodyLayout.setTag(null);
        // Stores this binding on the root view, where DataBindingUtil.getBinding looks for it.
        this.setRootTag(root);
        // Runs last, because invalidateAll calls into all three children and needs every field
        // assigned.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) return true;
        }

        // Children are polled outside the lock, in the same order they are executed.
        if (this.includeDateTime.hasPendingBindings()) return true;
        if (this.headMeBinding.hasPendingBindings()) return true;
        if (this.includeStatus.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // bits 1, 2 and 4 belong to the included bindings; 8 marks the layout itself
            this.dirtyFlags = 8L;
        }

        // Children are invalidated before requestRebind, so the scheduled pass finds them dirty as
        // well.
        this.includeDateTime.invalidateAll();
        this.headMeBinding.invalidateAll();
        this.includeStatus.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout binds no variables; any id is accepted, nothing is stored and no bit is set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int detailId) {
        // localFieldId follows the included bindings: 0 date time, 1 head, 2 message status; any
        // other id returns false.
        switch(localFieldId) {
            case 0:
                return this.onDateTimeBindingChanged((UiPartLayoutDateTimeBinding)object, detailId);
            case 1:
                return this.onHeadMeBindingChanged((UiPartLayoutHeadMeBinding)object, detailId);
            case 2:
                return this.onMessageStatusBindingChanged((UiPartLayoutMessageStatusBinding)object, detailId);
            default:
                return false;
        }
    }

    public final boolean onDateTimeBindingChanged(UiPartLayoutDateTimeBinding includeDateTime, int detailId) {
        // Only detail 0 counts. Example: with dirtyFlags at 0, it becomes 1 and true is returned,
        // which makes ViewDataBinding request a rebind.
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

    public final boolean onHeadMeBindingChanged(UiPartLayoutHeadMeBinding messageHeadBinding, int detailId) {
        switch(detailId) {
            case 0:
                synchronized(this) {
                    // Bit 2, so a head change after a date-time change gives 1 | 2 = 3.
                    this.dirtyFlags |= 2L;
                    return true;
                }
            default:
                return false;
        }
    }

    public final boolean onMessageStatusBindingChanged(UiPartLayoutMessageStatusBinding includeStatus, int detailId) {
        switch(detailId) {
            case 0:
                synchronized(this) {
                    // Bit 4; with all three children changed the flags read 7, below the layout
                    // bit 8.
                    this.dirtyFlags |= 4L;
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the children run, so a change reported during the pass sets a bit
            // again and is not lost.
            this.dirtyFlags = 0L;
        }

        // executeBindingsOn runs the child's bindings right away rather than scheduling them.
        executeBindingsOn(this.includeDateTime);
        executeBindingsOn(this.headMeBinding);
        executeBindingsOn(this.includeStatus);
    }

    static {
        // included layouts and views with ids, mapped to their binding indexes
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        // Index 0 is the root layout, whose includes resolve to slots 2 and 3; index 1 is the body
        // layout, whose status include lands in slot 4.
        includedLayouts.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_me"}, new int[]{2, 3}, new int[]{R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_me});
        includedLayouts.setIncludes(1, new String[]{"ui_part_layout_message_status"}, new int[]{4}, new int[]{R.layout.ui_part_layout_message_status});
        sparseViewIds = new SparseIntArray();
        // These views are found by id: the barrier goes to slot 5, the friend view to slot 6.
        sparseViewIds.put(R.id.barrier_time, 5);
        sparseViewIds.put(R.id.relation_friend, 6);
    }
}
