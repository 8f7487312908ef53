/*
 * Wires the traffic-card description layout. mapBindings finds the root ConstraintLayout and
 * fourteen id-mapped views and stores them in a fifteen-slot array. The second constructor casts
 * each slot and passes it to the parent in the parent's parameter order, keeping the root in
 * mboundView0. mDirtyFlags, locked on this instance, is set to 1 by invalidateAll, tested by
 * hasPendingBindings and zeroed by executeBindings; with no variables or observed fields, a rebind
 * does nothing else.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.iyidui.R;

public class DialogBottomTrafficCardDescLayoutBindingImpl extends DialogBottomTrafficCardDescLayoutBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a slot, and this order need not match the parent's parameter order:
        // clayout_matching_desc is slot 10 yet is the first view argument below, and tv_desc3 in
        // slot 14 becomes tvDesc3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.iv_title, 3);
        sViewsWithIds.put(R.id.clayout_trafic_desc, 4);
        sViewsWithIds.put(R.id.tv_desc_title, 5);
        sViewsWithIds.put(R.id.iv_left_star, 6);
        sViewsWithIds.put(R.id.iv_right_star, 7);
        sViewsWithIds.put(R.id.tv_desc1, 8);
        sViewsWithIds.put(R.id.tv_desc2, 9);
        sViewsWithIds.put(R.id.clayout_matching_desc, 10);
        sViewsWithIds.put(R.id.tv_matching_title, 11);
        sViewsWithIds.put(R.id.iv_left_star2, 12);
        sViewsWithIds.put(R.id.iv_right_star2, 13);
        sViewsWithIds.put(R.id.tv_desc3, 14);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public DialogBottomTrafficCardDescLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: slot 0 for the root plus slots 1 to 14 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public DialogBottomTrafficCardDescLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so no observable field is ever registered and
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[6]
            , (ImageView) bindings[12]
            , (ImageView) bindings[7]
            , (ImageView) bindings[13]
            , (ImageView) bindings[3]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[14]
            , (TextView) bindings[5]
            , (TextView) bindings[11]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag links this binding to root before invalidateAll schedules the first pass.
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
            // By the time the constructor calls this, the field initializer has already run, so
            // the all-ones start value is replaced by 1; the binding still counts as pending until
            // executeBindings resets it to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
