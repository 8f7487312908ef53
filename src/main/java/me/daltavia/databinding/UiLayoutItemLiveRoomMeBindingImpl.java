/*
 * Binds a chat item layout made of a date-time part, a head part and a message-status part, plus a
 * barrier and a LiveShareCardView that are found by resource id. The constructor maps the inflated
 * tree into a seven-slot array, stores the views, registers the three parts as contained bindings
 * and then calls invalidateAll. A change reported by a part arrives through onFieldChange and sets
 * one bit in mDirtyFlags. executeBindings clears those bits and runs each part's pending bindings;
 * it evaluates nothing for this layout itself.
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

import com.daltavia.ui.message.view.LiveShareCardView;

public class UiLayoutItemLiveRoomMeBindingImpl extends UiLayoutItemLiveRoomMeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Slot 0 (the root) contains the date-time and head parts, stored in slots 2 and 3, and
        // slot 1 (the content layout) contains the status part in slot 4. The casts in the
        // three-argument constructor depend on these slot numbers.
        sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_me"},
            new int[] {2, 3},
            new int[] {R.layout.ui_part_layout_date_time,
                R.layout.ui_part_layout_head_me});
        sIncludes.setIncludes(1, new String[] {"ui_part_layout_message_status"},
            new int[] {4},
            new int[] {R.layout.ui_part_layout_message_status});
        // These views are found only by resource id: the barrier lands in slot 5 and the share
        // card in slot 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 5);
        sViewsWithIds.put(R.id.ll_live_share_card, 6);
    }
    /**
     * Bits 0x1, 0x2 and 0x4 mark a changed date-time, head or status part, and 0x8 marks a full
     * invalidation. Starting at -1 sets every bit, so hasPendingBindings already reports true
     * while the constructor is still running.
     */
    public long mDirtyFlags = -1L;

    public UiLayoutItemLiveRoomMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 must be the size of the array that the other constructor indexes, up to slot 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemLiveRoomMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, one per part, matching ids 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (Barrier) bindings[5]
            , (UiPartLayoutDateTimeBinding) bindings[2]
            , (UiPartLayoutHeadMeBinding) bindings[3]
            , (UiPartLayoutMessageStatusBinding) bindings[4]
            , (LiveShareCardView) bindings[6]
            );
        // Marking each part as contained routes a rebind requested by that part through this
        // binding.
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headMeBinding);
        setContainedBinding(this.includeStatus);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that the mapping step used to find this view.
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Links the root view back to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces any part bits with the single bit 0x8;
                // executeBindings does not check which bit is set.
                this.mDirtyFlags = 0x8L;
        }
        // The parts are invalidated as well, so they bind in full when this binding next executes.
        includeDateTime.invalidateAll();
        headMeBinding.invalidateAll();
        includeStatus.invalidateAll();

        // Schedules executeBindings for later instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked first, under the lock. The parts are then asked
            // in turn, and the first part that has pending work makes the result true.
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
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the parts run, so a change reported while they run sets
            // a fresh bit and is kept for the next pass.
            mDirtyFlags = 0x0L;
        }
        // executeBindingsOn binds a part only if that part has pending work.
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(headMeBinding);
        ViewDataBinding.executeBindingsOn(includeStatus);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored, and every id is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the part index: 0 is date-time, 1 is head and 2 is status. Any other id
        // returns false and leaves the flags unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1 :
                return onChangeHeadMe((UiPartLayoutHeadMeBinding) object, fieldId);
            case 2 :
                return onChangeMessageStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding ViewModel, int fieldId) {
        // Only fieldId 0 counts as a change, and returning true asks for a rebind. For example,
        // flags of 0 become 0x1, so hasPendingBindings turns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHeadMe(UiPartLayoutHeadMeBinding ViewModel, int fieldId) {
        // Same rule with bit 0x2: flags of 0x1 become 0x3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMessageStatus(UiPartLayoutMessageStatusBinding ViewModel, int fieldId) {
        // Same rule with bit 0x4: flags of 0x3 become 0x7.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * The view in slot 1, which contains the message-status part.
     */
    @NonNull
    public final LinearLayout contentLayout;
}
