/*
 * Concrete binding for the luck box value progress layout: it finds four views by id, hands them
 * to the base class in its argument order and keeps the ConstraintLayout root as mboundView0. It
 * carries no variables or expressions. invalidateAll at the end of construction sets a single
 * dirty bit, and executeBindings clears it.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutLuckboxValueItemProgressBindingImpl extends LayoutLuckboxValueItemProgressBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        // The background image takes slot 1 and the progress image slot 2, the reverse of the base
        // constructor's order.
        viewIds.put(cn.iyidui.R.id.iv_progresser_bg, 1);
        viewIds.put(cn.iyidui.R.id.iv_progresser, 2);
        viewIds.put(cn.iyidui.R.id.iv_progresser_masker, 3);
        viewIds.put(cn.iyidui.R.id.tag_view_last, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutLuckboxValueItemProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
    }
    public LayoutLuckboxValueItemProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2], the iv_progresser view, becomes progresser, and bindings[1],
        // iv_progresser_bg, fills the second argument; mixing these up would swap the foreground
        // and background images.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.daltavia.ui.live.video.widget.presenterView.LuckieValueTagView) bindings[4]
            );
        // The root is kept here rather than in the base class; its tag is cleared so setRootTag
        // can store this binding on it.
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
