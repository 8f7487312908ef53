/*
 * Concrete binding for the luck box value tag view layout: it maps three views by id, passes them
 * to the base class and keeps the ConstraintLayout root as mboundView0. No variables or observed
 * fields exist, so executeBindings only resets the dirty flag that invalidateAll sets while the
 * binding is built.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutLuckboxValueTagViewBindingImpl extends LayoutLuckboxValueTagViewBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        // iv_progress_tag takes slot 1 and iv_progress_got slot 2, while the base constructor
        // wants progressGot first.
        viewIds.put(cn.iyidui.R.id.iv_progress_tag, 1);
        viewIds.put(cn.iyidui.R.id.iv_progress_got, 2);
        viewIds.put(cn.iyidui.R.id.tv_luckie_value, 3);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutLuckboxValueTagViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }
    public LayoutLuckboxValueTagViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hence bindings[2] comes first and becomes progressGot, bindings[1] becomes progressTag,
        // and bindings[3], tv_luckie_value, becomes luckieValue.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(
        int index, Object localFieldObject, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the all-ones starting value with one bit; hasPendingBindings then returns
            // true until executeBindings sets it to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
