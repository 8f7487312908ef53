/*
 * Concrete binding for the list-row layout that evaluates no expressions. Five ids map to slots 1
 * to 5, mapBindings fills a 6-slot array with the ConstraintLayout root at slot 0, and the views
 * are cast to the base class's parameter types. invalidateAll sets the dirty flag and requests a
 * rebind, and executeBindings only clears it.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveApplyListItemBindingImpl extends me.daltavia.databinding.LiveApplyListItemBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // siv_header in slot 1 becomes ivHeader, and tv_btn_bg in slot 4 becomes tvBtnBg. The
        // constructor therefore casts slots in the order 1, 4, 3, 2, 5, following the base
        // parameter order.
        sViewsWithIds.put(cn.iyidui.R.id.siv_header, 1);
        sViewsWithIds.put(cn.iyidui.R.id.tv_nick_name, 2);
        sViewsWithIds.put(cn.iyidui.R.id.tv_gender_age_location, 3);
        sViewsWithIds.put(cn.iyidui.R.id.tv_btn_bg, 4);
        sViewsWithIds.put(cn.iyidui.R.id.v_divide_item_bottom_line, 5);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * -1 makes the binding pending from creation until the first executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    public LiveApplyListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public LiveApplyListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[5]
            );
        // The root comes from slot 0 and is kept only in this subclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report pending work.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, because no expressions exist.
            mDirtyFlags = 0L;
        }
    }
}
