/*
 * Concrete binding for the strictly-select-guests dialog. mapBindings fills a 4-slot array with
 * the root in slot 0 and three child views in slots 1 to 3, and the constructor passes them to the
 * base class by type. The root is the FrameLayout that becomes cardContainer. Pending work is one
 * flag word, set by invalidateAll and cleared by executeBindings.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.daltavia.core.uikit.view.stateview.StateLinearLayout;

public class DialogStrictlySelectGuestsBindingImpl extends DialogStrictlySelectGuestsBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.card_background1, 1);
        viewsWithIds.put(R.id.card_background2, 2);
        viewsWithIds.put(R.id.slideCardView, 3);
    }

    /**
     * -1 is nonzero and reads as pending until invalidateAll replaces it with 0x2.
     */
    public long dirtyFlags = -1;

    public DialogStrictlySelectGuestsBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4,
                includedLayouts, viewsWithIds));
    }

    public DialogStrictlySelectGuestsBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // cardContainer is taken from slot 0, the root itself, not from an id in viewsWithIds.
        super(bindingComponent, root, 0
                , (StateLinearLayout) bindings[1]
                , (StateLinearLayout) bindings[2]
                , (FrameLayout) bindings[0]
                , (SwipeFlingAdapterView) bindings[3]
        );
        // cardContainer is the root here, so this clears the root's layout tag before setRootTag
        // links root to this binding.
        this.cardContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int bindingComponent) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x2 rather than 0x1; hasPendingBindings only checks for nonzero, so either
            // value marks a rebind as pending.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
