/*
 * Concrete binding for the unvisible card layout: it maps five price views by id, passes them with
 * the root ConstraintLayout to the base class and tags the root with itself. There are no
 * variables, expressions or observed fields, so executeBindings only clears the dirty flag.
 * invalidateAll at the end of construction sets one dirty bit and requests a rebind.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutItemUnvisibleCardV2BindingImpl extends LayoutItemUnvisibleCardV2Binding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        // price_view_1 to price_view_5 map to slots 1 to 5, in step with priceView1 to priceView5.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(cn.iyidui.R.id.price_view_1, 1);
        viewIds.put(cn.iyidui.R.id.price_view_2, 2);
        viewIds.put(cn.iyidui.R.id.price_view_3, 3);
        viewIds.put(cn.iyidui.R.id.price_view_4, 4);
        viewIds.put(cn.iyidui.R.id.price_view_5, 5);
    }

    public LayoutItemUnvisibleCardV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }
    public LayoutItemUnvisibleCardV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.daltavia.ui.live.video.widget.view.UnvisibleCardPriceView) bindings[1]
            , (com.daltavia.ui.live.video.widget.view.UnvisibleCardPriceView) bindings[2]
            , (com.daltavia.ui.live.video.widget.view.UnvisibleCardPriceView) bindings[3]
            , (com.daltavia.ui.live.video.widget.view.UnvisibleCardPriceView) bindings[4]
            , (com.daltavia.ui.live.video.widget.view.UnvisibleCardPriceView) bindings[5]
            );
        // rootLayout is the root view, so its tag is cleared here before setRootTag attaches this
        // binding to that same view.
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
        // Locks on this binding so a hasPendingBindings call from another thread sees the cleared
        // flag.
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
