/*
 * Concrete binding for the apply help cupid item layout. A static table assigns ten view ids to
 * slots 1 to 10, and the constructor gathers those views plus the FrameLayout root in slot 0. It
 * then hands the ten views to the parent constructor in slot order. The layout has no variables,
 * so the only state is a dirty flag guarded by the instance lock. Construction sets the flag and
 * requests a rebind, and executeBindings clears it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ItemApplyHelpCupidBindingImpl extends ItemApplyHelpCupidBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot order must match the parent constructor's parameter order. For example,
        // R.id.first_state_text goes to slot 5 and is cast to StateTextView, while R.id.first_text
        // in slot 6 is a plain TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.image2, 2);
        sViewsWithIds.put(R.id.layout, 3);
        sViewsWithIds.put(R.id.container_layout, 4);
        sViewsWithIds.put(R.id.first_state_text, 5);
        sViewsWithIds.put(R.id.first_text, 6);
        sViewsWithIds.put(R.id.state_text, 7);
        sViewsWithIds.put(R.id.second_text, 8);
        sViewsWithIds.put(R.id.second_state_text, 9);
        sViewsWithIds.put(R.id.third_text, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemApplyHelpCupidBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots hold the root and the ten mapped ids, one more than the highest slot, 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemApplyHelpCupidBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 must be StateConstraintLayout, and slots 5, 7 and 9 must be StateTextView.
        // A view of another type makes its cast throw.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.daltavia.view.stateview.StateConstraintLayout) bindings[3]
            , (com.daltavia.view.stateview.StateConstraintLayout) bindings[4]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the tag used for mapping. setRootTag then stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the one flag bit in use. hasPendingBindings stays true until
                // executeBindings resets it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts every id without storing anything.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // There are no cases, so no observed field can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flag under the lock keeps a concurrent invalidateAll from
            // slipping between the read and the reset.
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
