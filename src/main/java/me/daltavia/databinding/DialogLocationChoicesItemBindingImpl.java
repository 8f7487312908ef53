/*
 * Concrete binding for the dialog_location_choices_item layout, which has no data expressions. The
 * static block gives each view id a slot from 1 to 12, and the first constructor has mapBindings
 * fill a 13-slot array from the view tree. The second constructor casts the slots into the
 * superclass fields and keeps slot 0 as rootLayout. The dirty flag is set by invalidateAll,
 * cleared by executeBindings and read by hasPendingBindings.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DialogLocationChoicesItemBindingImpl extends DialogLocationChoicesItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is left out because it holds the root view, which mapBindings finds by its layout
        // tag rather than by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cons_cl, 1);
        sViewsWithIds.put(R.id.tv_bottom_prompt, 2);
        sViewsWithIds.put(R.id.list_income, 3);
        sViewsWithIds.put(R.id.list_schooling, 4);
        sViewsWithIds.put(R.id.list_height, 5);
        sViewsWithIds.put(R.id.list_city, 6);
        sViewsWithIds.put(R.id.rl_sliding_age, 7);
        sViewsWithIds.put(R.id.rl_heade_dragon_bar, 8);
        sViewsWithIds.put(R.id.tv_age, 9);
        sViewsWithIds.put(R.id.iv_close, 10);
        sViewsWithIds.put(R.id.tv_submit, 11);
        sViewsWithIds.put(R.id.loading, 12);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogLocationChoicesItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one more than the highest slot, 12. A new id placed at slot 13 would need 14 here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * For example, R.id.list_city sits at slot 6, so the third view argument, cityList, is
     * bindings[6] cast to BlockListView. A type mismatch at any slot throws ClassCastException
     * here.
     */
    public DialogLocationChoicesItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (com.daltavia.ui.base.view.BlockListView) bindings[6]
            , (com.daltavia.ui.base.view.BlockListView) bindings[5]
            , (com.daltavia.ui.base.view.BlockListView) bindings[3]
            , (com.daltavia.ui.base.view.BlockListView) bindings[4]
            , (com.daltavia.view.common.Loading) bindings[12]
            , (com.daltavia.ui.home.view.DoubleHeadedDragonBar) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings relied on to find the root, leaving it free for other use.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is nonzero from construction until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole pass, since no view value depends on a variable.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored, and true is returned for every variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
