/*
 * Binds the permission layout: mapBindings fills three slots, with the root RelativeLayout in slot
 * 0 and the two buttons in slots 1 and 2. The array constructor casts them into the base fields in
 * parameter order, clears the root's tag, stores the binding on root and calls invalidateAll.
 * mDirtyFlags, locked on this, goes to 0x1 there and to 0 in executeBindings, which has nothing
 * else to bind.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiPartLayoutPermissionBindingImpl extends UiPartLayoutPermissionBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        // permissionCloseButton fills slot 1 (closeButton) and permissionSetButton fills slot 2
        // (setButton); the field names differ from the ids.
        sViewsWithIds.put(R.id.permissionCloseButton, 1);
        sViewsWithIds.put(R.id.permissionSetButton, 2);
    }

    public UiPartLayoutPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public UiPartLayoutPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 sits in the middle because the base constructor lists closeButton, rootLayout,
        // setButton.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Marks the binding dirty so hasPendingBindings returns true until executeBindings
                // runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
