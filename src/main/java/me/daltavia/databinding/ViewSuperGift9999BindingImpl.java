/*
 * Concrete binding for view_super_gift9999 that finds seven child views by id, hands them with the
 * root to the parent constructor and then runs one binding pass. The constructor maps the tree
 * into an eight-slot array, clears the root's tag, registers itself on the root and calls
 * invalidateAll. executeBindings has no variables to apply and only clears the dirty flags, after
 * which hasPendingBindings reports false until the next invalidation.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ViewSuperGift9999BindingImpl extends ViewSuperGift9999Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 7 follow the parent's parameter order; slot 0 stays for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arrow_image, 1);
        sViewsWithIds.put(R.id.arrow_image2, 2);
        sViewsWithIds.put(R.id.diamond_image, 3);
        sViewsWithIds.put(R.id.diamond_image2, 4);
        sViewsWithIds.put(R.id.effect_view, 5);
        sViewsWithIds.put(R.id.gift_image, 6);
        sViewsWithIds.put(R.id.periscope_layout, 7);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ViewSuperGift9999BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the root slot plus seven ids; for example effect_view lands in bindings[5] and is
        // cast to GiftEffectStarView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewSuperGift9999BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A zero local field count tells the base class nothing observable is tracked, which
        // matches the empty onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.daltavia.business.gift.effect.view.GiftEffectStarView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.daltavia.view.periscope.PeriscopeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the tag the root carried for identification during mapping.
        this.rootLayout.setTag(null);
        // Associates this binding with the root view for later lookup.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field ids are handled, so false is returned for every change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and reset under the lock that invalidateAll also holds, so both see a
            // consistent value.
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
