/*
 * Concrete binding for the single-view gift layout, where the root view is also the only bound
 * view. It maps the root and hands it to the base class. It then registers itself on the root and
 * calls invalidateAll, so the dirty flag stays set until executeBindings runs.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DaltaviaActivityV2GiftGivingBindingImpl extends DaltaviaActivityV2GiftGivingBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags = -1L;

    public DaltaviaActivityV2GiftGivingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public DaltaviaActivityV2GiftGivingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.daltavia.ui.gift.widget.GiftGivingView) bindings[0]
            );
        // giftGivingView is the root here, so this clears the root's tag once mapping has used it.
        this.giftGivingView.setTag(null);
        setRootTag(root);
        // Invalidate the dirty flags being used so bindings can be evaluated.
        invalidateAll();
    }
    // pending while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the starting -1, means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks all flags dirty
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // no expressions to evaluate; only clears the dirty flags
    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }
}
