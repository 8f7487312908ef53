/*
 * Binds one page item of the vertical view pager. Three child ids go to slots 1 to 3, mapBindings
 * fills a four-slot array, and the constructor casts the slots into base-class fields, with the
 * root FrameLayout from slot 0 stored as frameLayout. The dirty flag reports pending rebinds, and
 * executeBindings clears it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class LayoutBoostCupidVerticalViewpagerItemBindingImpl extends LayoutBoostCupidVerticalViewpagerItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // baseLayout takes slot 1, and the two images take slots 2 and 3.
        sViewsWithIds.put(R.id.baseLayout, 1);
        sViewsWithIds.put(R.id.ivGiftImg, 2);
        sViewsWithIds.put(R.id.ivLotteryRed, 3);
    }

    public long mDirtyFlags = -1;

    public LayoutBoostCupidVerticalViewpagerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public LayoutBoostCupidVerticalViewpagerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root FrameLayout is the second argument, taken from bindings[0]; the first argument
        // is the LinearLayout from slot 1.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (FrameLayout) bindings[0], (ImageView) bindings[2], (ImageView) bindings[3]);
        // Clears the root's tag through the stored base-class field once mapping is done.
        this.frameLayout.setTag(null);
        setRootTag(root);
        // Last, so the rebind it requests sees every field set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1l;
        }
        requestRebind();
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
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag; the item's images are not set here.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
