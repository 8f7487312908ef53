/*
 * Finds the two views of the text loading layout after inflation and passes them to the base
 * binding; nothing else is bound. A 2-slot array holds the root at slot 0 and the loading text at
 * slot 1. The dirty flags only record whether a rebind is scheduled, set by invalidateAll and
 * cleared by executeBindings.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewTextLoadingBindingImpl extends DaltaviaViewTextLoadingBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the loading text needs an id entry; the root always takes slot 0.
        sViewsWithIds.put(R.id.loadingText, 1);
    }

    public DaltaviaViewTextLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the array size: slot 0 for the root and slot 1 for R.id.loadingText.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public DaltaviaViewTextLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
        );
        // Removes the inflation marker tag from the root before this binding is attached to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * -1 starts the binding dirty; invalidateAll in the constructor then sets it to 1.
     */
    public long mDirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object property, int infoFieldId) {
        // No observable fields are registered, so nothing is ever reported as changed.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Schedules executeBindings; the flag is set first so hasPendingBindings reports true at
        // once.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flags, since there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
}
