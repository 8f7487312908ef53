/*
 * Concrete binding for the custom dialog content layout: mapBindings fills a six-slot array, with
 * the root LinearLayout at slot 0 and five ids at slots 1 to 5, and the constructor casts those
 * entries for the superclass. It binds no variables, so the dirty flag only records a requested
 * rebind until executeBindings clears it.
 */
package com.daltavia.business.moment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.daltavia.business.moment.R;

public class MomentCustomDialogContentBindingImpl extends MomentCustomDialogContentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Slot numbers decide which array entry the constructor casts; for example
        // moment_custom_content_delete at slot 5 becomes the second TextView argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.moment_custom_content_title, 1);
        sViewsWithIds.put(R.id.moment_custom_content, 2);
        sViewsWithIds.put(R.id.moment_custom_content_layout, 3);
        sViewsWithIds.put(R.id.moment_custom_content_watch, 4);
        sViewsWithIds.put(R.id.moment_custom_content_delete, 5);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public MomentCustomDialogContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public MomentCustomDialogContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so each index must
        // match the id registered for it above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves dirtyFlags at 1 after the all-ones initializer, so a rebind is pending from
        // construction.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id without storing anything, so every call reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int fieldId) {
        return false;
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
