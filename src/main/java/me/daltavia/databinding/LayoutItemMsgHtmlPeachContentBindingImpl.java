/*
 * Concrete binding for the peach message content layout: it looks up two views by id plus the
 * root. It hands the text and image views to the base class and keeps the StateRelativeLayout root
 * itself. With no variables or observed fields, binding work comes down to clearing a dirty flag.
 * The constructor ends in invalidateAll, which requests one rebind pass.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutItemMsgHtmlPeachContentBindingImpl extends LayoutItemMsgHtmlPeachContentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(cn.iyidui.R.id.tv_msg_label, 1);
        viewIds.put(cn.iyidui.R.id.tv_msg_content, 2);
    }
    // views
    @NonNull
    public final com.daltavia.core.uikit.view.stateview.StateRelativeLayout mboundView0;

    public LayoutItemMsgHtmlPeachContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root at 0, label image at 1, content text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
    }
    public LayoutItemMsgHtmlPeachContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of order to match the base constructor: bindings[2], the
        // tv_msg_content view, becomes contentText and bindings[1] is the ImageView.
        super(bindingComponent, root, 0
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (com.daltavia.core.uikit.view.stateview.StateRelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(
        int index, Object localFieldObject, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
