/*
 * Finds the matchmaker-recommend dialog's views and hands them to the abstract parent, with no
 * variables or expressions to bind. The two-argument constructor has mapBindings fill a
 * sixteen-slot array from sViewsWithIds. The three-argument constructor casts each slot to its
 * view type in the parent's parameter order. mDirtyFlags records whether a rebind is pending:
 * invalidateAll sets it and requests a rebind, hasPendingBindings tests it and executeBindings
 * resets it, all under the instance lock.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogMatchmakerRecommendBindingImpl extends DialogMatchmakerRecommendBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static  {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is reserved for the root, so these ids use slots 1 to 15. For example, btn_finish
        // goes to slot 15, which becomes the first constructor argument.
        sViewsWithIds.put(cn.iyidui.R.id.layout_main, 1);
        sViewsWithIds.put(cn.iyidui.R.id.layout_title, 2);
        sViewsWithIds.put(cn.iyidui.R.id.iv_back, 3);
        sViewsWithIds.put(cn.iyidui.R.id.layout_content, 4);
        sViewsWithIds.put(cn.iyidui.R.id.layout_paragraph_1, 5);
        sViewsWithIds.put(cn.iyidui.R.id.et_paragraph_1, 6);
        sViewsWithIds.put(cn.iyidui.R.id.iv_paragraph_add_1, 7);
        sViewsWithIds.put(cn.iyidui.R.id.layout_paragraph_2, 8);
        sViewsWithIds.put(cn.iyidui.R.id.et_paragraph_2, 9);
        sViewsWithIds.put(cn.iyidui.R.id.iv_paragraph_add_2, 10);
        sViewsWithIds.put(cn.iyidui.R.id.layout_paragraph_3, 11);
        sViewsWithIds.put(cn.iyidui.R.id.et_paragraph_3, 12);
        sViewsWithIds.put(cn.iyidui.R.id.iv_paragraph_add_3, 13);
        sViewsWithIds.put(cn.iyidui.R.id.layout_finish, 14);
        sViewsWithIds.put(cn.iyidui.R.id.btn_finish, 15);
    }

    public DialogMatchmakerRecommendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is one root slot plus the fifteen mapped ids, so index 15 fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public DialogMatchmakerRecommendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[15]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.FrameLayout) bindings[14]
            , (com.daltavia.core.uikit.view.stateview.StateRelativeLayout) bindings[1]
            , (com.daltavia.core.uikit.view.stateview.StateRelativeLayout) bindings[5]
            , (com.daltavia.core.uikit.view.stateview.StateRelativeLayout) bindings[8]
            , (com.daltavia.core.uikit.view.stateview.StateRelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            );
        // layoutRoot was already assigned by the parent constructor from bindings[0], the root
        // slot, so no local root field is needed here.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // This runs after field initializers, so mDirtyFlags goes from all ones to 1 and a rebind
        // is requested.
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
        // No variable is stored; the method returns true for every id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With no expressions to evaluate, clearing the flags is all that binding does, and
        // afterwards hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
