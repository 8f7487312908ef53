/*
 * Builds the VIP product item binding from eight slots: slot 0 is the root LinearLayout, found by
 * its binding tag, and slots 1 to 7 are views found through viewsWithIds. The layout binds no
 * data, so invalidateAll only sets the pending bit and executeBindings only clears it.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DaltaviaItemProductVipBindingImpl extends DaltaviaItemProductVipBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new android.util.SparseIntArray();
        // Each id gets its own slot from 1 to 7; the constructor casts each slot to the type that
        // the base constructor expects.
        viewsWithIds.put(cn.iyidui.R.id.item_products_layout, 1);
        viewsWithIds.put(cn.iyidui.R.id.text_price_layout, 2);
        viewsWithIds.put(cn.iyidui.R.id.text_time, 3);
        viewsWithIds.put(cn.iyidui.R.id.desc, 4);
        viewsWithIds.put(cn.iyidui.R.id.text_extra, 5);
        viewsWithIds.put(cn.iyidui.R.id.text_price, 6);
        viewsWithIds.put(cn.iyidui.R.id.root, 7);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public DaltaviaItemProductVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 8 covers slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }
    public DaltaviaItemProductVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here (4, 1, 7, 5, 6, 2, 3) follows the base constructor's parameter list,
        // so reordering either one breaks the casts or swaps views.
        super(bindingComponent, root, 0, (TextView) bindings[4], (RelativeLayout) bindings[1], (TextView) bindings[7],
                (TextView) bindings[5], (TextView) bindings[6], (RelativeLayout) bindings[2], (TextView) bindings[3]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures that one binding pass is scheduled after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used, standing for any pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true until the scheduled pass has cleared the flag.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With no bound data, resetting the flags under the lock is all this pass does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
