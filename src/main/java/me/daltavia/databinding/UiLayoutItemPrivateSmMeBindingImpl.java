/*
 * Binds the private sm me layout. Its three included sub-layouts become child bindings, while the
 * private card view and the barrier are found by id. The constructor casts the mapped slots into
 * fields and links the children. One flag word plus the children's own state decide whether work
 * is pending, and execution just runs the three children. No variables or expressions belong to
 * this layout.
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

import com.daltavia.ui.message.view.MsgSTPrivateCardView;

public class UiLayoutItemPrivateSmMeBindingImpl extends UiLayoutItemPrivateSmMeBinding {
    /**
     * Slot 0 (the root) contains the date-time and head includes at 2 and 3, and slot 1 (the
     * content layout) contains the status include at 4. Ids place the barrier at 5 and the private
     * card at 6, so there are 7 slots.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_me"},
                new int[]{2, 3},
                new int[]{R.layout.ui_part_layout_date_time,
                        R.layout.ui_part_layout_head_me});
        sIncludes.setIncludes(1, new String[]{"ui_part_layout_message_status"},
                new int[]{4},
                new int[]{R.layout.ui_part_layout_message_status});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 5);
        sViewsWithIds.put(R.id.msg_item_private_card, 6);
    }

    // views
    @NonNull
    public final ConstraintLayout mRootLayout;
    @NonNull
    public final LinearLayout mContentLayout;
    // data binding
    public long mDirtyFlags = -1L;

    public UiLayoutItemPrivateSmMeBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemPrivateSmMeBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Only the three includes count as observable local fields; the private card is a plain
        // view and has no slot in onFieldChange.
        super(bindingComponent, root, 3
                ,(Barrier) bindings[5],
                (UiPartLayoutDateTimeBinding) bindings[2],
                (UiPartLayoutHeadMeBinding) bindings[3],
                (UiPartLayoutMessageStatusBinding) bindings[4],
                (MsgSTPrivateCardView) bindings[6]
        );
        // containedBindings
        setContainedBinding(this.includeDateTime);
        // Only the includes are linked as children, so rebinding never touches the private card
        // view.
        setContainedBinding(this.headMeBinding);
        setContainedBinding(this.includeStatus);
        // views
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        mContentLayout = (LinearLayout) bindings[1];
        mContentLayout.setTag(null);
        // data binding
        setRootTag(root);
        // Needs the child fields already set, because invalidateAll calls each of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit, one above the child bits 0x1, 0x2 and 0x4. This also
            // replaces the starting all-ones value during construction.
            mDirtyFlags = 0x8L;
        }
        includeDateTime.invalidateAll();
        headMeBinding.invalidateAll();
        includeStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Pending work is reported if this binding's own flags are nonzero or any child
                // has work, checked in that order.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as set and nothing is stored, since there are no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1:
                return onChangeHeadMe((UiPartLayoutHeadMeBinding) object, fieldId);
            case 2:
                // Status is slot 2 here, so its handler owns bit 0x4; an unknown slot returns
                // false.
                return onChangeMessageStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 sets bit 0x1 and reports a change; other ids change nothing and return false. The
     * head and status handlers follow with 0x2 and 0x4.
     */
    public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeHeadMe(UiPartLayoutHeadMeBinding viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeMessageStatus(UiPartLayoutMessageStatusBinding viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Cleared before the children execute, so a change that lands during that work leaves
            // a bit set for the next pass.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(headMeBinding);
        ViewDataBinding.executeBindingsOn(includeStatus);
    }
}
