/*
 * Concrete binding for the card dialog layout that, besides locating seven views by id, also wires
 * in a nested binding for an included card layout. sIncludes tells mapBindings that the include
 * under the root goes in slot 3. The constructor then registers that nested binding with
 * setContainedBinding so its rebind requests pass through this binding. Two dirty bits are kept:
 * 0x2 marks a full invalidation, and 0x1 marks a change reported by the included card.
 * Invalidation, pending-binding checks, the lifecycle owner and execution are each passed on to
 * the nested binding after this binding's own work.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class LayoutUnvisibleCardDialogBindingImpl extends LayoutUnvisibleCardDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots in all: the root at 0, the included card at 3, and the ids below at 1, 2 and
        // 4 to 8; slot 3 is absent from sViewsWithIds because the include, not an id lookup, fills
        // it.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Read as: inside the view in slot 0, the include tagged with the given layout name is
        // bound into slot 3 using the listed layout resource.
        sIncludes.setIncludes(0, new String[] {"layout_item_unvisible_card_v2"}, new int[] {3}, new int[] {R.layout.layout_item_unvisible_card_v2});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_control, 1);
        sViewsWithIds.put(R.id.container_layout, 2);
        sViewsWithIds.put(R.id.iv_discount_readme, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.tv_tab1, 6);
        sViewsWithIds.put(R.id.tv_tab2, 7);
        sViewsWithIds.put(R.id.view_indicator, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutUnvisibleCardDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutUnvisibleCardDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, index 0, stands for the included card; onFieldChange routes its
        // notifications.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (com.daltavia.view.stateview.StateConstraintLayout) bindings[2]
            , (me.daltavia.databinding.LayoutItemUnvisibleCardV2Binding) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            );
        // Makes this binding the container of includedCard, so rebind requests from the card are
        // raised here and run through executeBindings.
        setContainedBinding(this.includedCard);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, distinct from 0x1, which only records a change in
                // the included card.
                mDirtyFlags = 0x2L;
        }
        // Also invalidates the card so its views are refreshed in the same pass.
        includedCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding is clean, work pending in the card counts as pending here.
        if (includedCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the card observes the same lifecycle as this binding.
        includedCard.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the included card; any other id falls through to false.
            case 0 :
                return onChangeIncludedCard((me.daltavia.databinding.LayoutItemUnvisibleCardV2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedCard(me.daltavia.databinding.LayoutItemUnvisibleCardV2Binding includedCard, int fieldId) {
        // Only the BR._all notification marks the card dirty; a specific field id returns false
        // and sets no bit.
        if (fieldId == me.daltavia.BR._all) {
            synchronized(this) {
                    // ORs rather than assigns so a pending full invalidation survives; for
                    // example, 0x2 | 0x1 gives 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This binding evaluates no expressions of its own, so the rebind consists of running the
        // card's pending bindings.
        executeBindingsOn(includedCard);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
