/*
 * Builds the binding for a layout whose only bound view is a CallGiftBtnView root, and keeps a
 * one-bit dirty flag, guarded by the instance lock, to report pending rebinds. Construction runs
 * mapBindings, stores the root, attaches the binding to it and marks it dirty. executeBindings
 * then just clears the flag, as no variables or observed fields drive the view.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.message.view.CallGiftBtnView;

public class UiPartMessageCallGiftBindingImpl extends UiPartMessageCallGiftBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * -1 sets every bit, so the binding reads as dirty from creation; invalidateAll narrows it to
     * bit 1 and executeBindings drops it to 0.
     */
    public long mDirtyFlags = -1L;

    public UiPartMessageCallGiftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public UiPartMessageCallGiftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CallGiftBtnView) bindings[0]
        );
        this.callGiftBtnView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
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
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
