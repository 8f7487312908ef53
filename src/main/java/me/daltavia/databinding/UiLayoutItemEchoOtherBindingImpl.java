/*
 * Binds the echo-other item. mapBindings walks the inflated tree into three slots (the root, the
 * included head and the card view), and the constructor wires them into the final fields. The
 * layout has no variables of its own, so dirtyFlags only tracks two things: a change in the head
 * include (bit 0x1) or a full invalidation (bit 0x2). invalidateAll, hasPendingBindings and
 * executeBindings each forward to the head binding, so the include is refreshed together with this
 * item.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.MsgButtonCardView;

public class UiLayoutItemEchoOtherBindingImpl extends UiLayoutItemEchoOtherBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Three slots in all. The head include sits under slot 0 (the root) and lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"ui_part_layout_head_other"}, new int[] {1}, new int[] {R.layout.ui_part_layout_head_other});
        sViewsWithIds = new SparseIntArray();
        // The card view is found by id and lands in slot 2.
        sViewsWithIds.put(R.id.layout_apply_head, 2);
    }

    /**
     * -1 sets every bit. The constructor's invalidateAll then narrows it to 0x2.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final ConstraintLayout rootLayout;

    public UiLayoutItemEchoOtherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemEchoOtherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (UiPartLayoutHeadOtherBinding) bindings[1]
            , (MsgButtonCardView) bindings[2]
            );
        // Links the head binding to this one so its rebind requests go through this item.
        this.setContainedBinding(this.headOther);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 0x2L;
        }
        // Cascades so the head include also rebinds in the same pass.
        this.headOther.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.headOther.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHead((UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Local field 0 is the head include. A change with field id 0 sets bit 0x1 and returns true,
     * so a rebind follows. Any other id returns false and leaves the flags untouched.
     */
    public final boolean onChangeHead(UiPartLayoutHeadOtherBinding Head, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags before running the include means a change that arrives during the
            // pass sets a fresh bit for the next pass instead of being lost.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.headOther);

    }
}
