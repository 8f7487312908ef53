/*
 * Concrete binding for the gift other layout. Tables place two included layouts in slots 1 and 2
 * and eight id-tagged views in slots 3 to 10 of an 11-slot array, which mapBindings fills from the
 * tree. The constructor forwards the slots to the base class, registers the nested bindings and
 * calls invalidateAll. mDirtyFlags marks a changed date-time binding with 0x1, a changed head
 * binding with 0x2 and a full rebind with 0x4. executeBindings clears these flags before running
 * both children.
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

public class UiLayoutItemGiftOtherBindingImpl extends UiLayoutItemGiftOtherBinding {

    /**
     * For each parent slot, the included layouts and the slots for their bindings; here only the
     * root has includes.
     */
    @Nullable
    public static final IncludedLayouts sIncludes;
    /**
     * Id-to-slot table covering slots 3 to 10.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Guarded by this instance's monitor; -1 sets every bit and zero means nothing pending.
     */
    public long mDirtyFlags = -1L;
    static {
        // 11 slots: root 0, includes 1 and 2, id views 3 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_other"}, new int[]{1, 2}, new int[]{R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_other});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 3);
        sViewsWithIds.put(R.id.layout_content, 4);
        sViewsWithIds.put(R.id.consume_record, 5);
        sViewsWithIds.put(R.id.gift_content, 6);
        sViewsWithIds.put(R.id.gift_count_content, 7);
        sViewsWithIds.put(R.id.line, 8);
        sViewsWithIds.put(R.id.tvSendGiftToOtherSide, 9);
        sViewsWithIds.put(R.id.gift_icon, 10);
    }


    public UiLayoutItemGiftOtherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemGiftOtherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields, matching the two onFieldChange cases; each index follows the id
        // table, for example layoutContent from slot 4 and giftIcon from slot 10.
        super(bindingComponent, root, 2
            , (Barrier) bindings[3]
            , (FrameLayout) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[10]
            , (UiPartLayoutDateTimeBinding) bindings[1]
            , (UiPartLayoutHeadOtherBinding) bindings[2]
            , (LinearLayout) bindings[4]
            , (View) bindings[8]
            , (TextView) bindings[9]
            );
        // Must run after super, which assigns these fields; registration ties the children's
        // rebinding to this binding.
        this.setContainedBinding(includeDateTime);
        this.setContainedBinding(layoutHeadOther);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Removes the mapping tag from the root before setRootTag stores this binding there.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Starts with a full rebind scheduled.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // A set own bit or a child with pending work both mean a pass is due; the lock matches the
        // writers.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (layoutHeadOther.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4, the full-rebind bit, replaces any child bits.
            mDirtyFlags = 4;
        }
        // Children are invalidated too, then one rebind is requested for all.
        includeDateTime.invalidateAll();
        layoutHeadOther.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are stored; any id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the date-time binding and 1 the head binding; any other id returns false.
        switch (localFieldId) {
        case 0 :
            return onChangeLayoutDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
        case 1 :
            return onChangeLayoutHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeLayoutDateTime(UiPartLayoutDateTimeBinding object, int fieldId) {
        // Only fieldId 0 marks this binding; for example, from zero the flags become 0x1 and true
        // asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLayoutHeadOther(UiPartLayoutHeadOtherBinding object, int fieldId) {
        // Sets 0x2; when both children have changed the flags are 0x3.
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
            // Cleared first so a change during the children's pass is kept for the next one.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(layoutHeadOther);
    }
}
