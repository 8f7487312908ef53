/*
 * Wraps an inflated image-preview layout so that its ConstraintLayout root and its one tagged
 * child, an ImageIndicatorView, can be reached as typed fields. The root-only constructor walks
 * the view tree into a two-slot array. The array constructor then casts slot 0 to the root and
 * slot 1 to the indicator. The binding has no variables and watches no fields, so invalidateAll is
 * the only thing that sets dirtyFlags and executeBindings is the only thing that clears it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class FragmentCproomMomentImagePreviewBindingImpl extends FragmentCproomMomentImagePreviewBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The indicator takes slot 1 because slot 0 is kept for the root, which is why mapBindings
        // is asked for 2 slots.
        sViewsWithIds.put(R.id.iv_indicator, 1);
    }

    public FragmentCproomMomentImagePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed to super is the count of observed local fields, and it matches onFieldChange
     * always returning false.
     */
    public FragmentCproomMomentImagePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.daltavia.business.moment.view.ImageIndicatorView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // rebind dirty flags
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object localFieldId, int fieldId) {
        return false;
    }
    // dirty flag
    public long dirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all that binding does here. A call after invalidateAll turns
            // 0x1 into 0, and hasPendingBindings then returns false.
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
