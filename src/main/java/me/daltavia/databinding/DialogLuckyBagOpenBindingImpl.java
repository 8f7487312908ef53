/*
 * Binds the lucky-bag dialog's views and hands them to the parent binding; no binding variables or
 * expressions are declared. The two-argument constructor has mapBindings fill a seven-slot array:
 * slot 0 holds the root and slots 1 to 6 hold the ids listed in sViewsWithIds. The three-argument
 * constructor then casts each slot and passes it up. mDirtyFlags is the only shared state.
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each under the
 * instance lock.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogLuckyBagOpenBindingImpl extends DialogLuckyBagOpenBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static  {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the slot in the bindings array that receives the view with that id. For
        // example, close_image lands in slot 2, which the constructor passes as the first
        // ImageView.
        sViewsWithIds.put(cn.iyidui.R.id.lucky_bag_image, 1);
        sViewsWithIds.put(cn.iyidui.R.id.close_image, 2);
        sViewsWithIds.put(cn.iyidui.R.id.tv_title, 3);
        sViewsWithIds.put(cn.iyidui.R.id.open_lucky_bag, 4);
        sViewsWithIds.put(cn.iyidui.R.id.tv_content, 5);
        sViewsWithIds.put(cn.iyidui.R.id.tv_rose_price, 6);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogLuckyBagOpenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is one root slot plus the six ids above, so the highest index, 6, still fits
        // in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DialogLuckyBagOpenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // The root is not in sViewsWithIds; it always occupies slot 0 and is kept here rather than
        // in the parent.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The root's own tag is cleared first, and then setRootTag tags the root so the binding
        // can be found from that view.
        setRootTag(root);
        // Field initializers run after super returns, so this replaces the all-ones start value of
        // mDirtyFlags with 1 and schedules a rebind.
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
            if (mDirtyFlags != 0) {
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
    public boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
