/*
 * Builds the member list item binding from nine slots: the root RelativeLayout (slot 0) becomes
 * rootLayout, and eight child views are found through viewsWithIds in slots 1 to 8. No data is
 * bound, so invalidateAll just marks a pass pending and executeBindings just clears that mark.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public class DaltaviaItemSingleTeamListBindingImpl extends DaltaviaItemSingleTeamListBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new android.util.SparseIntArray();
        // The avatar takes slot 1, the matchmaker icon 2, the nickname 3, the VIP icon 4, the age
        // 5, the height 6, the province 7 and the StateTextView 8.
        viewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_item_avatar, 1);
        viewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_matchmaker_icon, 2);
        viewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_item_nickname, 3);
        viewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_item_vip, 4);
        viewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_item_age, 5);
        viewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_item_height, 6);
        viewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_item_province, 7);
        viewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_item_shark, 8);
    }

    public DaltaviaItemSingleTeamListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 9 covers the root slot 0 plus the eight child slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
    }
    public DaltaviaItemSingleTeamListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are listed in the base constructor's order (age 5, avatar 1, height 6, root 0,
        // nickname 3, province 7, StateTextView 8, VIP 4, matchmaker 2); a mismatch would throw
        // ClassCastException or swap views.
        super(bindingComponent, root, 0, (TextView) bindings[5], (ImageView) bindings[1], (TextView) bindings[6],
                (RelativeLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[7],
                (StateTextView) bindings[8], (ImageView) bindings[4], (ImageView) bindings[2]);
        // Clears the tag that mapBindings used to find the root view, which serves as rootLayout.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the single binding pass after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used, standing for any pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero only between invalidation and the next pass.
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
        // Nothing is data-bound, so clearing the flags completes the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
