/*
 * Builds the concrete binding for the recent-visitor match layout. It collects the root and nine
 * id-mapped children into a ten-slot array, casts each slot to its view type and passes them to
 * the parent in the parent's parameter order. The root ConstraintLayout stays here as rootLayout.
 * With no variables or observed fields, executeBindings has nothing to apply and only clears
 * mDirtyFlags, which the constructor and invalidateAll set, so hasPendingBindings reports true
 * until then.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.iyidui.R;

public class UiRecentVisitorMatchBindingImpl extends UiRecentVisitorMatchBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // The root takes slot 0, so the nine ids fill slots 1 to 9; R.id.tv_give_up gets 9 and is
        // passed as tvGiveUp.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_bg, 1);
        viewsWithIds.put(R.id.tv_celebrate, 2);
        viewsWithIds.put(R.id.iv_like_tip, 3);
        viewsWithIds.put(R.id.layout_head, 4);
        viewsWithIds.put(R.id.iv_left, 5);
        viewsWithIds.put(R.id.iv_right, 6);
        viewsWithIds.put(R.id.tv_intro, 7);
        viewsWithIds.put(R.id.tv_send_msg, 8);
        viewsWithIds.put(R.id.tv_give_up, 9);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object
            object, int fieldId) {
        // No observable is registered, because the parent was given 0 local fields, so this never
        // asks for a rebind.
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    public UiRecentVisitorMatchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View
            root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    public UiRecentVisitorMatchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Parameter order differs from slot order: the blur view is slot 1, ivLeft 5, ivLikeTip 3,
        // ivRight 6 and tvSendMsg 8. A cast to the wrong type throws ClassCastException here.
        super(bindingComponent, root, 0
                , (com.daltavia.core.uikit.view.UiKitBlurView) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[8]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
