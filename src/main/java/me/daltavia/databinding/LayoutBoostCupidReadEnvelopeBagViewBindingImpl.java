/*
 * Binds the red envelope bag layout. Ten child ids map to slots 1 to 10, mapBindings fills an
 * eleven-slot array from the inflated tree, and each slot is cast into the matching base-class
 * field. The root RelativeLayout sits in slot 0 and is kept only in mboundView0. A dirty flag
 * marks pending rebinds, and executeBindings resets it without changing any view.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class LayoutBoostCupidReadEnvelopeBagViewBindingImpl extends LayoutBoostCupidReadEnvelopeBagViewBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots follow the layout order, for example rl_gold_medal is 5 and its image
        // iv_gold_medal is 6.
        sViewsWithIds.put(R.id.iv_read_icon, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.ll_contribution, 4);
        sViewsWithIds.put(R.id.rl_gold_medal, 5);
        sViewsWithIds.put(R.id.iv_gold_medal, 6);
        sViewsWithIds.put(R.id.rl_silver_medal, 7);
        sViewsWithIds.put(R.id.iv_silver_medal, 8);
        sViewsWithIds.put(R.id.rl_bronze_medal, 9);
        sViewsWithIds.put(R.id.iv_bronze_medal, 10);
    }

    public long mDirtyFlags = -1;
    @NonNull
    public final RelativeLayout mboundView0;

    public LayoutBoostCupidReadEnvelopeBagViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: slot 0 for the root plus indices 1 to 10 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public LayoutBoostCupidReadEnvelopeBagViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: the first one,
        // ivBronzeMedal, comes from bindings[10], where iv_bronze_medal was mapped.
        super(bindingComponent, root, 0, (ImageView) bindings[10], (ImageView) bindings[6], (ImageView) bindings[1], (ImageView) bindings[8], (LinearLayout) bindings[4], (RelativeLayout) bindings[9], (RelativeLayout) bindings[5], (RelativeLayout) bindings[7], (TextView) bindings[3], (TextView) bindings[2]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag once mapping has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must come after every field is assigned, because it requests a rebind.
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
            // Resetting to 0 makes hasPendingBindings return false until the next invalidateAll.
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
