/*
 * Maps the PK expression dialog's views into a thirteen-slot array and passes them to the abstract
 * parent; there are no variables or expressions to bind. mapBindings places the root in slot 0 and
 * each id from sViewsWithIds in its listed slot. The three-argument constructor casts the slots in
 * parameter order and keeps slot 0 as rootLayout. mDirtyFlags, accessed under the instance lock,
 * is raised by invalidateAll, checked by hasPendingBindings and cleared by executeBindings.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogPkExpressionFsvorBindingImpl extends DialogPkExpressionFsvorBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static  {
        sViewsWithIds = new android.util.SparseIntArray();
        // dialogLayout is in slot 1 and closeImg in slot 12; the constructor below reads the views
        // by these slot numbers.
        sViewsWithIds.put(cn.iyidui.R.id.dialogLayout, 1);
        sViewsWithIds.put(cn.iyidui.R.id.rl_avatar, 2);
        sViewsWithIds.put(cn.iyidui.R.id.iv_avatar, 3);
        sViewsWithIds.put(cn.iyidui.R.id.tv_title, 4);
        sViewsWithIds.put(cn.iyidui.R.id.tv_content, 5);
        sViewsWithIds.put(cn.iyidui.R.id.rl_left, 6);
        sViewsWithIds.put(cn.iyidui.R.id.iv_left, 7);
        sViewsWithIds.put(cn.iyidui.R.id.tv_left_content, 8);
        sViewsWithIds.put(cn.iyidui.R.id.rl_right, 9);
        sViewsWithIds.put(cn.iyidui.R.id.iv_right, 10);
        sViewsWithIds.put(cn.iyidui.R.id.tv_right_content, 11);
        sViewsWithIds.put(cn.iyidui.R.id.closeImg, 12);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogPkExpressionFsvorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one root slot plus the twelve mapped ids, so index 12 fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public DialogPkExpressionFsvorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            );
        // Slot 0 is the root and is not listed in sViewsWithIds, so it is stored here in
        // rootLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after field initializers, so mDirtyFlags becomes 1 instead of all ones, and a
        // rebind is requested.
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
            // Any set bit counts as pending; only executeBindings returns the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every call returns true and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole binding pass here, since no view is updated from data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
