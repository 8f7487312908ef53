/*
 * Binds the garden-me item by mapping the view tree into five slots: the root, the LinearLayout
 * gardenLayout and three included bindings. The item has no expressions, so dirtyFlags holds one
 * bit per include plus a full-invalidation bit, and every pass simply drives the includes.
 * invalidateAll, hasPendingBindings and executeBindings all visit the includes in the same order:
 * head, status, then garden body.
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

public class UiLayoutItemGardenMeBindingImpl extends UiLayoutItemGardenMeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Includes under slot 0 (the root): the head, at slot 2.
        sIncludes.setIncludes(0, new String[] {"ui_part_layout_head_me"}, new int[] {2}, new int[] {R.layout.ui_part_layout_head_me});
        // Includes under slot 1 (gardenLayout): status at slot 3 and the garden body at slot 4, so
        // both sit inside that LinearLayout.
        sIncludes.setIncludes(1, new String[] {"ui_part_layout_message_status", "message_item_garden"}, new int[] {3, 4}, new int[] {R.layout.ui_part_layout_message_status, R.layout.message_item_garden});
        // Both non-include slots (0 and 1) are found by their binding tags, so no id map is
        // needed.
        sViewsWithIds = null;
    }

    /**
     * -1 sets every bit. The constructor's invalidateAll narrows it to 0x8.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout gardenLayout;

    public UiLayoutItemGardenMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemGardenMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields, one per include. onFieldChange numbers them 0 for the head,
        // 1 for the garden body and 2 for status.
        super(bindingComponent, root, 3
            , (UiPartLayoutHeadMeBinding) bindings[2]
            , (MessageItemGardenBinding) bindings[4]
            , (UiPartLayoutMessageStatusBinding) bindings[3]
            );
        // Each include is linked to this binding so its rebind requests go through this item.
        this.setContainedBinding(this.headMe);
        this.setContainedBinding(this.includeLayout);
        this.setContainedBinding(this.includeStatus);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.gardenLayout = (LinearLayout) bindings[1];
        // Clears the tag that mapBindings used to locate the LinearLayout.
        this.gardenLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 sits above the three per-include bits 0x1, 0x2 and 0x4, so a full invalidation
            // is told apart from any single include change.
            this.dirtyFlags = 0x8L;
        }
        this.headMe.invalidateAll();
        this.includeStatus.invalidateAll();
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
        // Own flags are read under the lock. The includes are then asked one by one, and the first
        // one still pending ends the check.
        if (this.headMe.hasPendingBindings()) {
            return true;
        }
        if (this.includeStatus.hasPendingBindings()) {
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
        // Each local field id sets bit 1 << id. For example, a head change (id 0) sets 0x1, a
        // garden body change (id 1) sets 0x2 and a status change (id 2) sets 0x4.
        switch (localFieldId) {
            case 0 :
                return onChangeHeadMe((UiPartLayoutHeadMeBinding) object, fieldId);
            case 1 :
                return onChangeMessageItemGarden((MessageItemGardenBinding) object, fieldId);
            case 2 :
                return onChangeMessageStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the bit and returns true. Other ids return false and leave the flags
     * as they are.
     */
    public final boolean onChangeHeadMe(UiPartLayoutHeadMeBinding HeadMe, int fieldId) {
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
    public final boolean onChangeMessageStatus(UiPartLayoutMessageStatusBinding MessageStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so a change raised during the pass sets a
            // new bit for the next pass.
            this.dirtyFlags = 0;
        }

        // Each call runs the include's own pending bindings. With no local expressions, this is
        // the whole pass.
        ViewDataBinding.executeBindingsOn(this.headMe);
        ViewDataBinding.executeBindingsOn(this.includeStatus);
        ViewDataBinding.executeBindingsOn(this.includeLayout);
    }
}
