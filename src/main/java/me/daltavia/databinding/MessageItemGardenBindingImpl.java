/*
 * Binds the garden message item. A six-slot array holds the root ConstraintLayout in slot 0 and
 * five views from viewIds in slots 1 to 5, all passed to the superclass. dirtyFlags is the only
 * state: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it under
 * this object's lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class MessageItemGardenBindingImpl extends MessageItemGardenBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        // Slots follow this table: iv_content is 1, tv_title 2, tv_little_title 3, view_line 4 and
        // tv_button 5.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.iv_content, 1);
        viewIds.put(R.id.tv_title, 2);
        viewIds.put(R.id.tv_little_title, 3);
        viewIds.put(R.id.view_line, 4);
        viewIds.put(R.id.tv_button, 5);
    }

    public long dirtyFlags = -1L;

    public MessageItemGardenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 is the root slot plus the five ids in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIds));
    }

    public MessageItemGardenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is image, root, button text, little title, title, line; for example, slot 5
        // (tv_button) is the third argument, so it becomes buttonText.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[4]
        );
        // rootLayout is the slot 0 view stored by the superclass; its tag is cleared before
        // setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
