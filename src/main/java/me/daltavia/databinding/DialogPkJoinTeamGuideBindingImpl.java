/*
 * Finds the PK join-team guide dialog's views and hands them to the abstract parent; no variables
 * or expressions are bound. mapBindings fills a seven-slot array, with the root in slot 0 and the
 * six ids in sViewsWithIds in slots 1 to 6. mDirtyFlags is the pending-rebind marker, set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings under the instance
 * lock.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogPkJoinTeamGuideBindingImpl extends DialogPkJoinTeamGuideBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static  {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the array slot for that id; closeImg at 6 is passed first to the parent
        // constructor.
        sViewsWithIds.put(cn.iyidui.R.id.dialogLayout, 1);
        sViewsWithIds.put(cn.iyidui.R.id.iv_avatar, 2);
        sViewsWithIds.put(cn.iyidui.R.id.tv_title, 3);
        sViewsWithIds.put(cn.iyidui.R.id.tv_content, 4);
        sViewsWithIds.put(cn.iyidui.R.id.joinTeamBtn, 5);
        sViewsWithIds.put(cn.iyidui.R.id.closeImg, 6);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogPkJoinTeamGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is one root slot plus six mapped ids, so index 6 fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DialogPkJoinTeamGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The root, from slot 0, is kept in this class's rootLayout field.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 1 after field initialization and schedules
        // a rebind.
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
        // No variable is stored, and the result is true for any id.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flags change, because there are no bound expressions; afterwards
            // hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
