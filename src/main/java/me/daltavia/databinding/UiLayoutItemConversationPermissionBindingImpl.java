/*
 * Concrete binding for the permission row. Three view ids map to slots 1–3, and the runtime fills
 * a 4-slot array from the inflated root, which the constructor forwards to the parent. The layout
 * has no variables or observables, so a single dirty flag under the object's lock carries all
 * binding state. invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemConversationPermissionBindingImpl extends UiLayoutItemConversationPermissionBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // Each value is an array slot, with slot 0 left for the root. For example,
        // R.id.permissionSetButton fills objArr[3].
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.permissionLayout, 1);
        sViewsWithIds.put(R.id.permissionCloseButton, 2);
        sViewsWithIds.put(R.id.permissionSetButton, 3);
    }

    public UiLayoutItemConversationPermissionBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The size 4 equals the root slot plus three ids.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemConversationPermissionBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The parent expects root, ImageView, RelativeLayout, TextView, so slots go in as 0, 2, 1,
        // 3.
        super(dataBindingComponent, view, 0, (ConstraintLayout) objArr[0], (ImageView) objArr[2], (RelativeLayout) objArr[1], (TextView) objArr[3]);
        // A nonzero flag keeps hasPendingBindings true until executeBindings runs.
        this.mDirtyFlags = -1L;
        // This removes the layout tag used during mapping, then registers this binding on the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i10, Object obj, int i11) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        // The write is guarded by the same lock as hasPendingBindings. requestRebind then
        // schedules executeBindings.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
