/*
 * Binds the private sm other layout, which has no content container: both includes sit directly in
 * the root and become child bindings, while the barrier and the private card view are found by id.
 * The constructor casts the mapped slots into fields and links the two children. A flag word and
 * the children decide whether work is pending, and execution runs only the two children.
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

import com.daltavia.ui.message.view.MsgSTPrivateCardView;

public class UiLayoutItemPrivateSmOtherBindingImpl extends UiLayoutItemPrivateSmOtherBinding {
    /**
     * Root slot 0 contains the date-time and head includes at 1 and 2. Ids put the barrier at 3
     * and the private card at 4, which is why 5 slots are allocated.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_other"},
                new int[]{1, 2},
                new int[]{R.layout.ui_part_layout_date_time,
                        R.layout.ui_part_layout_head_other});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 3);
        sViewsWithIds.put(R.id.msg_item_private_card, 4);
    }

    // views
    @NonNull
    public final ConstraintLayout mRootLayout;
    // data binding
    public long mDirtyFlags = -1L;

    public UiLayoutItemPrivateSmOtherBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemPrivateSmOtherBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 2 counts the two includes as observable local fields, matching slots 0 and 1 in
        // onFieldChange.
        super(bindingComponent, root, 2
                ,(Barrier) bindings[3],
                (UiPartLayoutDateTimeBinding) bindings[1],
                (UiPartLayoutHeadOtherBinding) bindings[2],
                (MsgSTPrivateCardView) bindings[4]
        );
        // containedBindings
        setContainedBinding(this.includeDateTime);
        // Linked children send their rebind requests to this binding.
        setContainedBinding(this.headOtherBinding);
        // views
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        // data binding
        setRootTag(root);
        // Runs last, since it calls invalidateAll on both child fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit above the child bits 0x1 and 0x2; assigning it drops any
            // child bits already set.
            mDirtyFlags = 0x4L;
        }
        includeDateTime.invalidateAll();
        headOtherBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (headOtherBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is reported as set; nothing is stored because the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1:
                return onChangeHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 sets 0x1 and reports true; other ids report false and leave the flags as they
     * were. onChangeHeadOther does the same with 0x2.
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

    public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding viewModel, int fieldId) {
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

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing first keeps track of a change that arrives while the children run, since
            // its bit is set after this reset.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(headOtherBinding);
    }
}
