/*
 * Concrete binding for the say-hello button layout. It maps the root and the say_hello_bt image
 * view into a bindings array and hands the image view to the parent class. The layout declares no
 * variables, so the only state is one dirty flag, which executing bindings simply clears.
 */
package com.daltavia.feature.moment.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.feature.moment.common.R;

public class SayHelloButtonBindingImpl extends SayHelloButtonBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 of the bindings array is the say_hello_bt view and slot 0 is the root, which is
        // why mapBindings is asked for 2 slots.
        sViewsWithIds.put(R.id.say_hello_bt, 1);
    }

    public long dirtyFlags = -1;
    @NonNull
    public final FrameLayout rootLayout;

    public SayHelloButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public SayHelloButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );

        this.rootLayout = ((android.widget.FrameLayout) bindings[0]);
        // Clears the tag mapBindings read on the root; setRootTag then stores this binding on the
        // root view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so a binding pass is pending right after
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
            // Any non-zero flag counts as pending, including the initial -1 before invalidateAll
            // runs.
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
        // Every variable id is reported as set, although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
}
