/*
 * Wires the ui_layout_item_live_room_other views into fields. The constructor maps the inflated
 * tree into five slots, passes the date-time part, the head part, the barrier and the share card
 * to the superclass, and registers the two parts as contained bindings. A change reported by a
 * part sets bit 0x1 or 0x2 in mDirtyFlags. executeBindings clears the flags and runs the parts'
 * pending bindings; it evaluates no expression for this layout itself.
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

import com.daltavia.ui.message.view.LiveShareCardView;

public class UiLayoutItemLiveRoomOtherBindingImpl extends UiLayoutItemLiveRoomOtherBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 0 is the root, which includes the date-time part at slot 1 and the head part at
        // slot 2. The casts in the constructor depend on these numbers.
        sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_other"},
            new int[] {1, 2},
            new int[] {R.layout.ui_part_layout_date_time,
                        R.layout.ui_part_layout_head_other});
        // These views are found only by id: the barrier goes to slot 3 and the share card to slot
        // 4, the highest index in the five-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 3);
        sViewsWithIds.put(R.id.ll_live_share_card, 4);
    }
    /**
     * Bits 0x1 and 0x2 track the two parts and 0x4 marks a full invalidation. Starting at -1 keeps
     * hasPendingBindings true until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public UiLayoutItemLiveRoomOtherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemLiveRoomOtherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 observed fields, one per part, matching ids 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (Barrier) bindings[3]
            , (UiPartLayoutDateTimeBinding) bindings[1]
            , (UiPartLayoutHeadOtherBinding) bindings[2]
            , (LiveShareCardView) bindings[4]
            );
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headOtherBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the mapping tag on the root layout, which is the only non-part view given a field
        // here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is one past the two part bits. Assigning it replaces them, for example 0x3
                // becomes 0x4; executeBindings does not distinguish between bits.
                this.mDirtyFlags = 0x4L;
        }
        includeDateTime.invalidateAll();
        headOtherBinding.invalidateAll();

        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parts are asked only when this binding's own flags are already zero.
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (headOtherBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing first means a change reported while the parts run leaves a new bit set for
            // the next pass.
            mDirtyFlags = 0x0L;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(headOtherBinding);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored, and any id is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 map to the two parts; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1 :
                return onChangeHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding ViewModel, int fieldId) {
        // Only fieldId 0 counts as a change. For example, flags of 0x2 become 0x3, and true is
        // returned so that a rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding ViewModel, int fieldId) {
        // Same rule, using bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
}
