/*
 * Concrete binding for the same layout. Static tables say where three included layouts and seven
 * id-tagged views sit in a 12-slot array, and mapBindings fills that array from the inflated tree.
 * The constructor hands the slots to the base class and registers the three nested bindings as
 * children. No variables of its own are kept; mDirtyFlags records which child changed (0x1, 0x2,
 * 0x4) or that everything is stale (0x8). Pending checks, invalidation and execution each act on
 * these flags first and then on the three children in the same order.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemAlbeLixMeBindingImpl extends UiLayoutItemAlbeLixMeBinding {

    /**
     * For each parent slot, lists the included layouts it contains and the array slots their
     * bindings go to; read by mapBindings.
     */
    @Nullable
    public static final IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots so mapBindings can place views that have an id but no binding
     * expression.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Bit set of pending work guarded by this instance's monitor; -1 sets every bit, and zero
     * means nothing to rebind.
     */
    public long mDirtyFlags = -1L;
    static {
        // 12 is the array size: slot 0 the root, slot 1 the content layout, slots 2 to 4 the
        // includes and slots 5 to 11 the id views.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The root (slot 0) holds the date-time and head includes, stored in slots 2 and 3; slot 1
        // holds the message-status include in slot 4.
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_me"}, new int[]{2, 3}, new int[]{R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_me});
        sIncludes.setIncludes(1, new String[]{"ui_part_layout_message_status"}, new int[]{4}, new int[]{R.layout.ui_part_layout_message_status});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 5);
        sViewsWithIds.put(R.id.consume_record, 6);
        sViewsWithIds.put(R.id.gift_content, 7);
        sViewsWithIds.put(R.id.gift_count_content, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.tvSendGiftToOtherSide, 10);
        sViewsWithIds.put(R.id.gift_icon, 11);
    }


    public UiLayoutItemAlbeLixMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 must match the IncludedLayouts size, which is the highest slot used, 11,
        // plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemAlbeLixMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, one per nested binding, matching onFieldChange
        // cases 0 to 2; each cast index follows the tables above, for example gift_icon is slot
        // 11.
        super(bindingComponent, root, 3
            , (Barrier) bindings[5]
            , (FrameLayout) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (ImageView) bindings[11]
            , (UiPartLayoutDateTimeBinding) bindings[2]
            , (UiPartLayoutHeadMeBinding) bindings[3]
            , (UiPartLayoutMessageStatusBinding) bindings[4]
            , (View) bindings[9]
            , (TextView) bindings[10]
            );
        // Runs after super so the nested binding fields are already assigned; registering them
        // makes this binding their parent for rebinding.
        this.setContainedBinding(includeDateTime);
        this.setContainedBinding(layoutHeadMe);
        this.setContainedBinding(includeStatus);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag the layout used to mark these views for mapping, which is no longer
        // needed once they are in the array.
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        this.setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the writers use; when the own flags are zero, a
        // child with pending work still makes this true.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (layoutHeadMe.hasPendingBindings()) {
            return true;
        }
        if (includeStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 8 is the bit above the three child bits and stands for a
            // full rebind, replacing any partial bits.
            mDirtyFlags = 8;
        }
        // Children are invalidated as well so their own flags are set before requestRebind
        // schedules the pass.
        includeDateTime.invalidateAll();
        layoutHeadMe.invalidateAll();
        includeStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored; every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot under which a nested binding is observed: 0 date-time, 1 head,
        // 2 message status; other ids return false.
        switch (localFieldId) {
        case 0 :
            return onChangeLayoutDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
        case 1 :
            return onChangeLayoutHeadMe((UiPartLayoutHeadMeBinding) object, fieldId);
        case 2 :
            return onChangeLayoutMessageStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeLayoutDateTime(UiPartLayoutDateTimeBinding object, int fieldId) {
        // Only fieldId 0, a change of the whole child binding, marks this binding dirty; for
        // example, from clear flags a date-time change gives 0x1 and returns true so a rebind is
        // scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLayoutHeadMe(UiPartLayoutHeadMeBinding object, int fieldId) {
        // Sets bit 0x2; if 0x1 was already pending the flags become 0x3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLayoutMessageStatus(UiPartLayoutMessageStatusBinding object, int fieldId) {
        // Sets bit 0x4, the last per-child bit below the full-rebind bit 0x8.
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
            // Flags are cleared before the children run, so a change reported during their pass
            // sets a bit again and is not lost.
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings now instead of waiting for its own scheduled pass.
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(layoutHeadMe);
        ViewDataBinding.executeBindingsOn(includeStatus);
    }
}
