/*
 * Concrete binding for a dialog list row whose root is a RelativeLayout. Its constructor maps the
 * root and twelve id-tagged views, then passes all thirteen to the base constructor. It then
 * clears the root's tag, registers the binding on the root and calls invalidateAll.
 * hasPendingBindings stays true until executeBindings has reset the flag.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaItemDialogViewBindingImpl extends DaltaviaItemDialogViewBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to a slot from 1 to 12 in the array from mapBindings, and slot 0 is the
        // root. For example, daltavia_dialog_item_check is slot 11, which is cast to
        // RelativeLayout and passed third to the base constructor.
        sViewsWithIds.put(R.id.daltavia_dialog_item_number, 1);
        sViewsWithIds.put(R.id.daltavia_dialog_item_avatar, 2);
        sViewsWithIds.put(R.id.daltavia_dialog_matchmaker_icon, 3);
        sViewsWithIds.put(R.id.daltavia_dialog_item_nickname, 4);
        sViewsWithIds.put(R.id.daltavia_dialog_item_vip, 5);
        sViewsWithIds.put(R.id.daltavia_dialog_item_age, 6);
        sViewsWithIds.put(R.id.daltavia_dialog_item_height, 7);
        sViewsWithIds.put(R.id.daltavia_dialog_item_province, 8);
        sViewsWithIds.put(R.id.daltavia_dialog_item_rose, 9);
        sViewsWithIds.put(R.id.daltavia_dialog_item_roses_amount, 10);
        sViewsWithIds.put(R.id.daltavia_dialog_item_check, 11);
        sViewsWithIds.put(R.id.daltavia_dialog_item_tick, 12);
    }
    public long mDirtyFlags = -1L;

    public DaltaviaItemDialogViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: one for the root plus one for each id in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public DaltaviaItemDialogViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so bindings[0],
        // the root RelativeLayout, goes fifth.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            );
        // the root layout is held by the base class
        this.layoutItem.setTag(null);
        // Stores this binding on the root view so it can be fetched from that view later.
        setRootTag(root);
        // Invalidate the dirty flags being used so bindings can be evaluated.
        invalidateAll();
    }
    // pending while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks all flags dirty
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the single bit this binding uses before requestRebind asks the library to
            // schedule executeBindings, which resets it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // no expressions to evaluate; only clears the dirty flags
    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never asks for a rebind.
        return false ;
    }
}
