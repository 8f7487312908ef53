/*
 * Looks up the views of the new-buy-VIP item dialog and passes them to the abstract parent; no
 * variables or expressions are bound. mapBindings fills an eleven-slot array, with slot 0 for the
 * root and slots 1 to 10 from sViewsWithIds. The three-argument constructor casts each slot in the
 * parent's parameter order and keeps the root in rootLayout. mDirtyFlags, guarded by the instance
 * lock, is set by invalidateAll, tested by hasPendingBindings and cleared by executeBindings.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogNewBuyVipItemBindingImpl extends DialogNewBuyVipItemBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static  {
        sViewsWithIds = new android.util.SparseIntArray();
        // con_layout takes slot 1 and is passed as conLayout, the second argument; slot 0 is left
        // for the root.
        sViewsWithIds.put(cn.iyidui.R.id.con_layout, 1);
        sViewsWithIds.put(cn.iyidui.R.id.bannerView, 2);
        sViewsWithIds.put(cn.iyidui.R.id.recycler_view, 3);
        sViewsWithIds.put(cn.iyidui.R.id.tv_content, 4);
        sViewsWithIds.put(cn.iyidui.R.id.tv_wechat, 5);
        sViewsWithIds.put(cn.iyidui.R.id.tv_ali, 6);
        sViewsWithIds.put(cn.iyidui.R.id.tv_vip, 7);
        sViewsWithIds.put(cn.iyidui.R.id.tv_vip_friends, 8);
        sViewsWithIds.put(cn.iyidui.R.id.tv_vip_tv, 9);
        sViewsWithIds.put(cn.iyidui.R.id.loading, 10);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogNewBuyVipItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is one root slot plus the ten mapped ids, the highest being loading at slot 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public DialogNewBuyVipItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.daltavia.view.common.BannerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.daltavia.view.common.Loading) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            );
        // The root view, slot 0, is stored in this class's own rootLayout field, which is distinct
        // from conLayout in slot 1.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers have already run at this point, so this sets mDirtyFlags from all
        // ones to 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Nothing is kept from the arguments, and true is returned for any variable id.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags completes a binding pass, because there are no expressions to
            // apply to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
