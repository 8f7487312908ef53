/*
 * Fills the presenter-row binding from an inflated view tree; the layout has no variables. Four
 * view IDs get slots 1 to 4, mapBindings fills a five-entry array with the root in slot 0, and the
 * constructor passes the casts up in field order. mDirtyFlags records a pending rebind;
 * invalidateAll sets it and executeBindings clears it under the instance lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class PkLiveItemChangePresenterListBindingImpl extends PkLiveItemChangePresenterListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must line up with the indexes the constructor reads; changing one
        // means changing both.
        sViewsWithIds.put(R.id.mask_members_item_avatar_iv, 1);
        sViewsWithIds.put(R.id.mask_members_item_sex_iv, 2);
        sViewsWithIds.put(R.id.mask_members_item_nickname_tv, 3);
        sViewsWithIds.put(R.id.mask_members_invite_mic, 4);
    }

    public long mDirtyFlags = -1L;

    public PkLiveItemChangePresenterListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers the four tagged IDs plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public PkLiveItemChangePresenterListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 comes first because the superclass takes inviteMic first. The root RelativeLayout
        // from slot 0 becomes the superclass rootLayout, so no separate root field is needed here.
        super(bindingComponent, root, 0
                , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[2]
        );
        // rootLayout was already assigned by the superclass constructor, so it is usable at this
        // point.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never asks for a rebind.
        return false;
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
    public void executeBindings() {
        synchronized (this) {
            // No expressions to apply, so executing only clears the pending flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding stale before requestRebind schedules the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
