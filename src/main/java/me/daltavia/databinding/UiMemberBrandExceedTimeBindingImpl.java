/*
 * Concrete binding for ui_member_brand_exceed_time. The layout has no includes, variables or
 * observable fields. The constructor maps twelve views by id, hands them to the parent constructor
 * and marks itself dirty once. A single dirty bit decides hasPendingBindings, and executeBindings
 * only clears it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.view.common.CustomAvatarWithRole;

public class UiMemberBrandExceedTimeBindingImpl extends UiMemberBrandExceedTimeBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sparseViewIds;
    /**
     * All bits set until the constructor's invalidateAll replaces them with 1.
     */
    public long dirtyFlags = -1L;

    public UiMemberBrandExceedTimeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: slot 0 is the root, and slots 1 to 11 come from the id table in the static
        // block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, sparseViewIds));
    }

    public UiMemberBrandExceedTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed by parameter order, for example 9 (tv_accept) to acceptText, 11 to
        // avatarView and 0 to rootLayout; swapping two indexes would hand a view to the wrong
        // field or fail the cast.
        super(bindingComponent, root, 0, (View)bindings[8], (StateLinearLayout)bindings[2], (TextView)bindings[9],
            (TextView)bindings[7], (TextView)bindings[5], (TextView)bindings[6], (TextView)bindings[10],
            (CustomAvatarWithRole)bindings[11], (ImageView)bindings[3], (ConstraintLayout)bindings[1],
            (TextView)bindings[4], (RelativeLayout)bindings[0]);
        // rootLayout is the parent's field, already assigned by super, so its tag can be cleared
        // here.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the one dirty bit and schedules a pass, which only clears it.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no children, pending work is just a non-zero dirtyFlags.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so clearing the flags is the whole pass.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared; any id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int detailId) {
        // Local field count is 0, so no observed field exists to report a change.
        return false;
    }

    static {
        // views with ids, mapped to their binding indexes
        sparseViewIds = new SparseIntArray();
        // Each id maps to a fixed slot; the constructor relies on these numbers, so changing one
        // means changing its index there too.
        sparseViewIds.put(R.id.daltavia_dialog_manage_layout, 1);
        sparseViewIds.put(R.id.live_member_top_bg, 2);
        sparseViewIds.put(R.id.daltavia_dialog_manage_close, 3);
        sparseViewIds.put(R.id.daltavia_dialog_manage_name, 4);
        sparseViewIds.put(R.id.tv_info, 5);
        sparseViewIds.put(R.id.tv_price, 6);
        sparseViewIds.put(R.id.tv_date, 7);
        sparseViewIds.put(R.id.live_member_divider_line, 8);
        sparseViewIds.put(R.id.tv_accept, 9);
        sparseViewIds.put(R.id.tv_update, 10);
        // The avatar takes the last slot, 11, one below the mapBindings size of 12.
        sparseViewIds.put(R.id.daltavia_dialog_manage_avatar, 11);
    }
}
