/*
 * Binds the publish layout. Slot 0 of a two-slot array holds the root LinearLayout, and slot 1
 * holds the view with id live_mask_publish_tv, found through viewIds. No variables are bound, so
 * dirtyFlags is the only state: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class LiveMaskViewPublishCpBindingImpl extends LiveMaskViewPublishCpBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.live_mask_publish_tv, 1);
    }

    public long dirtyFlags = -1L;

    public LiveMaskViewPublishCpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 2 covers the root in slot 0 and the single viewIds entry in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIds));
    }

    public LiveMaskViewPublishCpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is passed as container, so the root of the layout must be a LinearLayout.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
        );
        // container is the slot 0 view assigned by the superclass; its tag is cleared before
        // setRootTag stores this binding on the root.
        this.container.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

}
