/*
 * Binds the buy-VIP product item. mapBindings locates the root FrameLayout and seven id-mapped
 * views and puts them in an eight-slot array. The second constructor casts those slots into the
 * parent's fields and keeps the root as mboundView0. The shared mDirtyFlags, locked on this
 * instance, is set by invalidateAll, read by hasPendingBindings and cleared by executeBindings; no
 * variables or observed fields exist, so a rebind only clears it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public class DialogBuyVipProductItemBindingImpl extends DialogBuyVipProductItemBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot order differs from the parent's field order: tv_new_vip_price_unit is slot 3 but
        // reaches priceUnitText, the sixth view argument, while tv_new_vip_price in slot 4 becomes
        // priceText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_buy_vip_product, 1);
        sViewsWithIds.put(R.id.tv_new_vip_duration, 2);
        sViewsWithIds.put(R.id.tv_new_vip_price_unit, 3);
        sViewsWithIds.put(R.id.tv_new_vip_price, 4);
        sViewsWithIds.put(R.id.tv_new_vip_price_month, 5);
        sViewsWithIds.put(R.id.tv_new_vip_price_total, 6);
        sViewsWithIds.put(R.id.tv_new_vip_tag, 7);
    }
    // views
    @NonNull
    public final FrameLayout mboundView0;

    public DialogBuyVipProductItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public DialogBuyVipProductItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (StateTextView) bindings[7]
            );
        // The FrameLayout root is kept here because the parent declares no field for it;
        // buyVipProductLayout is the ConstraintLayout in slot 1.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variable as handled without storing it, since this binding holds none.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
