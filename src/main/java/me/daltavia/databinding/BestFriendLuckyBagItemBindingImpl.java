/*
 * Maps the lucky-bag item's ConstraintLayout root and seven id-tagged children into an eight-slot
 * array, then casts them into the parent's fields. Nothing is observed or bound, so
 * hasPendingBindings reflects only mDirtyFlags. Construction and invalidateAll set that flag, and
 * executeBindings clears it.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BestFriendLuckyBagItemBindingImpl extends BestFriendLuckyBagItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = null;
        // The progress view's id is progress, but it fills the parent's progressBar field through
        // slot 5. The texts take slot 4 for the title, 6 for the level and 7 for the time.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(cn.iyidui.R.id.image_avatar, 1);
        viewIds.put(cn.iyidui.R.id.lucky_bag_image, 2);
        viewIds.put(cn.iyidui.R.id.state_number, 3);
        viewIds.put(cn.iyidui.R.id.tv_title, 4);
        viewIds.put(cn.iyidui.R.id.progress, 5);
        viewIds.put(cn.iyidui.R.id.tv_level, 6);
        viewIds.put(cn.iyidui.R.id.tv_time, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BestFriendLuckyBagItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus seven ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
    }
    public BestFriendLuckyBagItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which returns false for every call.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending until the first executeBindings.
        invalidateAll();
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
            // There is one flag only, and 0x1 covers the whole layout.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
        synchronized(this) {
            // There are no bound expressions, so a rebind just marks the binding clean.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
