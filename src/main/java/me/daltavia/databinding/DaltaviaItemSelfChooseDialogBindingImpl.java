/*
 * Builds the selectable item binding from five slots: the root view itself (slot 0) becomes the
 * item layout, and four child views are found through viewsWithIds in slots 1 to 4. No data is
 * bound, so the dirty flag only records that a pass is pending until executeBindings clears it.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DaltaviaItemSelfChooseDialogBindingImpl extends DaltaviaItemSelfChooseDialogBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new android.util.SparseIntArray();
        // The avatar, nickname, base-info text and checkbox go to slots 1, 2, 3 and 4 in that
        // order.
        viewsWithIds.put(cn.iyidui.R.id.iv_item_view_invite_avater, 1);
        viewsWithIds.put(cn.iyidui.R.id.tv_item_view_invite_nickname, 2);
        viewsWithIds.put(cn.iyidui.R.id.baseInfoText, 3);
        viewsWithIds.put(cn.iyidui.R.id.cb_item_view_invite_select, 4);
    }

    public DaltaviaItemSelfChooseDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 covers the root slot 0 plus the four child slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }
    public DaltaviaItemSelfChooseDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the base-info text, 4 the checkbox, 1 the avatar, 0 the item layout and 2 the
        // nickname, matching the base constructor's parameters.
        super(bindingComponent, root, 0, (TextView) bindings[3], (CheckBox) bindings[4], (ImageView) bindings[1],
                (LinearLayout) bindings[0], (TextView) bindings[2]);
        // The root is reached through itemLayout because no separate root field exists; this
        // clears the tag that mapBindings used to find it.
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Single pending bit; no data bits exist.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidation until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing depends on data, so the pass only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
