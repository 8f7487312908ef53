/*
 * Builds the roses product item binding by gathering five views into a bindings array: slot 0 is
 * the root LinearLayout, found by its binding tag, and slots 1 to 4 are found through
 * viewsWithIds. The layout binds no variables, so the dirty flags only track whether a rebind is
 * pending, and executeBindings does nothing but clear them.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DaltaviaItemProductRosesBindingImpl extends DaltaviaItemProductRosesBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new android.util.SparseIntArray();
        // Ids map to slots 1 to 4, the same indices that the constructor casts into typed views.
        viewsWithIds.put(cn.iyidui.R.id.item_products_layout, 1);
        viewsWithIds.put(cn.iyidui.R.id.daltavia_roses_item_icon, 2);
        viewsWithIds.put(cn.iyidui.R.id.daltavia_roses_amount, 3);
        viewsWithIds.put(cn.iyidui.R.id.daltavia_roses_buy_btn, 4);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public DaltaviaItemProductRosesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 covers slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }
    public DaltaviaItemProductRosesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Follows the base constructor's parameter order: the root layout comes from slot 1, the
        // amount text from slot 3, the buy button from slot 4 and the icon from slot 2.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[1], (TextView) bindings[3],
                (Button) bindings[4], (ImageView) bindings[2]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that one binding pass runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run.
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
        // No views depend on data, so clearing the flags is the whole pass and makes
        // hasPendingBindings return false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
