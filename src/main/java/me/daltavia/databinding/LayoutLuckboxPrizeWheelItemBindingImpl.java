/*
 * Concrete binding for one prize wheel item: it maps three child views by id, passes them with the
 * root to the base class in slot order and tags the root with itself. No variables or expressions
 * exist, so rebinding only clears the dirty flag set by invalidateAll at the end of construction.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutLuckboxPrizeWheelItemBindingImpl extends LayoutLuckboxPrizeWheelItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        // iv_gift_image, tv_luckbox_gift_name and tv_tag fill slots 1, 2 and 3, matching the base
        // constructor's argument order, so no reordering is needed below.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(cn.iyidui.R.id.iv_gift_image, 1);
        viewIds.put(cn.iyidui.R.id.tv_luckbox_gift_name, 2);
        viewIds.put(cn.iyidui.R.id.tv_tag, 3);
    }

    public LayoutLuckboxPrizeWheelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }
    public LayoutLuckboxPrizeWheelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // rootLayout is the root here, so clearing its tag and calling setRootTag both act on the
        // same view.
        this.rootLayout.setTag(null);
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
