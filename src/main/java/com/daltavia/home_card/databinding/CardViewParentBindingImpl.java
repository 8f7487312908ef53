/*
 * Concrete binding for card_view_parent, which has no variables or expressions. mapBindings
 * collects the root and three id-tagged views into an array whose slots come from viewIdMap, and
 * the constructor hands them to the parent fields. dirtyFlags tracks whether a rebind is pending:
 * invalidateAll sets it and executeBindings clears it.
 */
package com.daltavia.home_card.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.home_card.R;

public class CardViewParentBindingImpl extends CardViewParentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.card_group_fl, 1);
        viewIdMap.put(R.id.card_unlike_iv, 2);
        viewIdMap.put(R.id.card_like_iv, 3);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    public long dirtyFlags;

    public CardViewParentBindingImpl(@Nullable DataBindingComponent component,
                                     @NonNull View view) {
        // 4 is the array size: the root plus the three mapped views.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, includedLayouts, viewIdMap));
    }

    public CardViewParentBindingImpl(DataBindingComponent component, View view, Object[] vResults) {
        // Slots are passed by id, not by order: slot 3 is card_like_iv and slot 2 is
        // card_unlike_iv, which matches the parent's like-then-unlike parameters.
        super(component, view, 0,
                (FrameLayout) vResults[1],
                (ImageView) vResults[3],
                (ImageView) vResults[2]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) vResults[0];
        // Clears the layout tag once mapping has used it.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is reported as not handled.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind; clearing the flags makes hasPendingBindings false until
            // the next invalidateAll.
            dirtyFlags = 0;
        }
    }
}
