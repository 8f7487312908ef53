/*
 * Builds the binding for a layout whose only bound view is an InviteVideoBtnView root,
 * inviteVideoBtn, and keeps one dirty bit under the instance lock. The short constructor maps one
 * slot and delegates. The long one casts slot 0, registers the binding on the root and calls
 * invalidateAll, leaving executeBindings just to clear the bit.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.message.view.InviteVideoBtnView;

public class UiPartMessageInviteVideoBindingImpl extends UiPartMessageInviteVideoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public long mDirtyFlags = -1L;

    public UiPartMessageInviteVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public UiPartMessageInviteVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 must hold an InviteVideoBtnView; any other view type makes this cast throw
        // ClassCastException during construction.
        super(bindingComponent, root, 0
                , (InviteVideoBtnView) bindings[0]
        );
        this.inviteVideoBtn.setTag(null);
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

    /**
     * True whenever the flag is nonzero: from construction, or from any invalidateAll, until
     * executeBindings runs.
     */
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
