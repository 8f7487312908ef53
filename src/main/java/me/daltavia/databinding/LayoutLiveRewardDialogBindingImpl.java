/*
 * Concrete binding for the live reward dialog layout: it finds the envelope view and close button
 * by id and passes them to the base class. It keeps the LinearLayout root as mboundView0 and tags
 * that root with itself. It holds no variables or expressions, so rebinding only clears a dirty
 * flag that invalidateAll set during construction.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutLiveRewardDialogBindingImpl extends LayoutLiveRewardDialogBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        // redEnvelopeView goes to slot 1 and btnClose to slot 2.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(cn.iyidui.R.id.redEnvelopeView, 1);
        viewIds.put(cn.iyidui.R.id.btnClose, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public LayoutLiveRewardDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
    }
    public LayoutLiveRewardDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor wants the close button first, hence bindings[2] before bindings[1];
        // swapping them would give each field the other view, or fail a cast if the types differ.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.daltavia.ui.live.base.view.RedEnvelopeView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and value without storing it, as this binding keeps no variables.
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
