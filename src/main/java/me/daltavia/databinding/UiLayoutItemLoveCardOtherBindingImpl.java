/*
 * Wires the love-card "other" item layout. The constructor maps the tree into seven slots, gives
 * the superclass the two parts, barrier, gift image, send-out layout and description text,
 * registers the parts as contained bindings and calls invalidateAll. A part change sets bit 0x1 or
 * 0x2 in mDirtyFlags through onFieldChange. executeBindings clears the flags and lets each part
 * run its pending bindings.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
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

public class UiLayoutItemLoveCardOtherBindingImpl extends UiLayoutItemLoveCardOtherBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Root slot 0 includes the date-time part in slot 1 and the head part in slot 2.
        sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_other"},
            new int[] {1, 2},
            new int[] {R.layout.ui_part_layout_date_time,
                        R.layout.ui_part_layout_head_other});
        // The views found by id are the barrier (3), send-out layout (4), text (5) and image (6).
        // The constructor reads slots 6, 4 and 5 to match the superclass parameter order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 3);
        sViewsWithIds.put(R.id.layout_real_gift_send_out, 4);
        sViewsWithIds.put(R.id.tv_real_gift_descrip, 5);
        sViewsWithIds.put(R.id.iv_real_gift, 6);
    }
    /**
     * Bits 0x1 and 0x2 track the parts and 0x4 marks a full invalidation. Starting at -1 sets
     * every bit, so the binding counts as pending from creation.
     */
    public long mDirtyFlags = -1L;

    public UiLayoutItemLoveCardOtherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 covers slot 6, the highest index read.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemLoveCardOtherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 observed fields, with ids 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (Barrier) bindings[3]
            , (UiPartLayoutDateTimeBinding) bindings[1]
            , (UiPartLayoutHeadOtherBinding) bindings[2]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[5]
            );
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headOtherBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the mapping tag on the root, the only non-part view kept as a field.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any part bits; for example, flags of 0x3 become 0x4.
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
        // This binding's own flags are checked first, then each part in turn.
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
            // Clearing before the parts run keeps any change reported during their run pending.
            mDirtyFlags = 0x0L;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(headOtherBinding);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored, and every id is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 select a part; any other id returns false without touching the flags.
        switch (localFieldId) {
            case 0 :
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1 :
                return onChangeHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding ViewModel, int fieldId) {
        // Only fieldId 0 counts: flags of 0 become 0x1, and true is returned to request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding ViewModel, int fieldId) {
        // Same rule with bit 0x2: flags of 0x1 become 0x3.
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
