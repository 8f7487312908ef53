/*
 * Maps the quality-user bonus dialog's views into a four-slot array and hands them to the abstract
 * parent, with no variables or expressions to bind. Slot 0 is the root and slots 1 to 3 come from
 * sViewsWithIds. mDirtyFlags, guarded by the instance lock, is set by invalidateAll, tested by
 * hasPendingBindings and cleared by executeBindings.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogQualityUserBonusBindingImpl extends DialogQualityUserBonusBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static  {
        sViewsWithIds = new android.util.SparseIntArray();
        // rl_quality_user takes slot 1 and btn_quality_user takes slot 3, which the constructor
        // passes first.
        sViewsWithIds.put(cn.iyidui.R.id.rl_quality_user, 1);
        sViewsWithIds.put(cn.iyidui.R.id.tv_quality_user_desc, 2);
        sViewsWithIds.put(cn.iyidui.R.id.btn_quality_user, 3);
    }

    public DialogQualityUserBonusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is one root slot plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DialogQualityUserBonusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.daltavia.core.uikit.view.stateview.StateButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // layoutRoot was set by the parent from bindings[0], the root slot, so its tag can be
        // cleared here.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // This runs after field initializers, changing mDirtyFlags from all ones to 1 and
        // requesting a rebind.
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
    public boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // A binding pass only resets the flags, because nothing in this layout is bound to
            // data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
