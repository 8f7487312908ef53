/*
 * Maps the finished lucky-bag item's ConstraintLayout root and five id-tagged children into a
 * six-slot array, then hands them to the parent's typed fields. There are no includes, variables
 * or observed fields, so the binding keeps only a dirty flag. Construction and invalidateAll set
 * it, and executeBindings clears it.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BestFriendLuckyBagFinishItemBindingImpl extends BestFriendLuckyBagFinishItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = null;
        // tv_title is slot 4 and tv_time is slot 5, but the parent takes timeText before
        // titleText, so the constructor passes bindings[5] and then bindings[4].
        viewIds = new android.util.SparseIntArray();
        viewIds.put(cn.iyidui.R.id.image_avatar, 1);
        viewIds.put(cn.iyidui.R.id.lucky_bag_image, 2);
        viewIds.put(cn.iyidui.R.id.state_number, 3);
        viewIds.put(cn.iyidui.R.id.tv_title, 4);
        viewIds.put(cn.iyidui.R.id.tv_time, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BestFriendLuckyBagFinishItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }
    public BestFriendLuckyBagFinishItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag from the root now that mapping is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a rebind pending.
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // There are no layout variables, so every id is reported as set and nothing is stored.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change report is declined.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, since no expressions are bound.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
