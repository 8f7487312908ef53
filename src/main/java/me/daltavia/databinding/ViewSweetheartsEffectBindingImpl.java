/*
 * Binds the view_sweethearts_effect layout by locating its views once, in the constructor; it has
 * no variables or observed fields. mapBindings walks the root into a twelve-slot array, placing
 * each id-bearing view by the slot in sViewsWithIds. Slots 1 to 11 go to the parent constructor,
 * and slot 0, the FrameLayout root, is kept here. invalidateAll, hasPendingBindings and
 * executeBindings share one dirty-flag field that only records whether a rebind is pending, since
 * executeBindings never writes to a view.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ViewSweetheartsEffectBindingImpl extends ViewSweetheartsEffectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Eleven ids fill slots 1 to 11 in alphabetical id order, which matches the parent's
        // parameter order. Slot 0 is left for the root.
        sViewsWithIds.put(R.id.card_bg, 1);
        sViewsWithIds.put(R.id.flowerEffectView, 2);
        sViewsWithIds.put(R.id.heart_img, 3);
        sViewsWithIds.put(R.id.left_angel_img, 4);
        sViewsWithIds.put(R.id.left_avatar, 5);
        sViewsWithIds.put(R.id.name_text, 6);
        sViewsWithIds.put(R.id.right_angel_img, 7);
        sViewsWithIds.put(R.id.right_avatar, 8);
        // The view with id rootLayout is an ordinary child in slot 9, not the root of the tree.
        sViewsWithIds.put(R.id.rootLayout, 9);
        sViewsWithIds.put(R.id.roses_heart_img, 10);
        sViewsWithIds.put(R.id.text_img, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ViewSweetheartsEffectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 12 slots: the root at index 0 plus the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ViewSweetheartsEffectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent expects at that position. For example, slot 2
        // must be a FlowerEffectView, and slots 5 and 8 must be CustomAvatarWithRole. A different
        // view type at any of these ids throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.daltavia.ui.gift.widget.FlowerEffectView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then links this binding to the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough with no variables. The value stays nonzero, so
                // hasPendingBindings stays true, until executeBindings runs.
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
            // Stores nothing and returns true for every variable id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // With zero observed fields passed to the parent, no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears under the same lock as invalidateAll. After this pass,
            // hasPendingBindings returns false until another invalidation.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
