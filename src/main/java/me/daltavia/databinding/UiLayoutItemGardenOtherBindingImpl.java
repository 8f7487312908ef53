/*
 * Binds the garden-other item. mapBindings fills four slots (root, gardenLayout, the head include
 * and the garden body include), and the constructor links both includes as contained bindings. The
 * layout has no expressions, so dirtyFlags only marks an include change (0x1 for the head, 0x2 for
 * the body) or a full invalidation (0x4). Every lifecycle call visits the head first and the body
 * second, so both includes refresh with this item.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemGardenOtherBindingImpl extends UiLayoutItemGardenOtherBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The head include sits under the root (slot 0) and maps to slot 2.
        sIncludes.setIncludes(0, new String[] {"ui_part_layout_head_other"}, new int[] {2}, new int[] {R.layout.ui_part_layout_head_other});
        // The garden body include sits under gardenLayout (slot 1) and maps to slot 3.
        sIncludes.setIncludes(1, new String[] {"message_item_garden"}, new int[] {3}, new int[] {R.layout.message_item_garden});
        sViewsWithIds = null;
    }

    /**
     * -1 sets every bit. The constructor's invalidateAll then sets exactly 0x4.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout gardenLayout;

    public UiLayoutItemGardenOtherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemGardenOtherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: 0 is the head and 1 is the garden body.
        super(bindingComponent, root, 2
            , (UiPartLayoutHeadOtherBinding) bindings[2]
            , (MessageItemGardenBinding) bindings[3]
            );
        // Links both includes so their rebind requests go through this binding.
        this.setContainedBinding(this.headOther);
        this.setContainedBinding(this.includeLayout);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root and gardenLayout tags are cleared once mapBindings has located those views.
        this.rootLayout.setTag(null);
        this.gardenLayout = (LinearLayout) bindings[1];
        this.gardenLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 0x4L;
        }
        this.headOther.invalidateAll();
        // Both includes are invalidated before this binding schedules its own rebind.
        this.includeLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The includes are checked only after this binding's own flags come back zero.
        if (this.headOther.hasPendingBindings()) {
            return true;
        }
        if (this.includeLayout.hasPendingBindings()) {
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
        // Local field id n maps to bit 1 << n. Field 0 sets 0x1 through the head handler and field
        // 1 sets 0x2 through the body handler. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
            case 1 :
                return onChangeMessageItemGarden((MessageItemGardenBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding HeadOther, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMessageItemGarden(MessageItemGardenBinding MessageItemGarden, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Zeroed first, so a change raised while the includes run is kept for the next pass.
            this.dirtyFlags = 0;
        }

        ViewDataBinding.executeBindingsOn(this.headOther);
        ViewDataBinding.executeBindingsOn(this.includeLayout);
    }
}
