/*
 * Binds the side video list layout's views to typed fields by finding them once in the inflated
 * tree. There are no data variables or observed fields to update. The short constructor walks the
 * root with mapBindings into a 9-slot array: slot 0 is the root and slots 1 to 8 come from the id
 * table. The long constructor casts each slot to its view type for the base class. mDirtyFlags
 * records whether a rebind is pending: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewSideVideoListBindingImpl extends DaltaviaViewSideVideoListBinding {

    /**
     * This layout has no include tags, so mapBindings gets null for the include table.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. mapBindings looks up every view's
        // id here while it walks the tree, and an id that is absent from the inflated layout
        // leaves its slot null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.live_side_left_blank, 1);
        sViewsWithIds.put(R.id.videoListLayout, 2);
        sViewsWithIds.put(R.id.live_side_title_layout, 3);
        sViewsWithIds.put(R.id.listTopLayout, 4);
        sViewsWithIds.put(R.id.sideTitle, 5);
        sViewsWithIds.put(R.id.filterview, 6);
        sViewsWithIds.put(R.id.refreshLayout, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }

    public DaltaviaViewSideVideoListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is one more than the highest slot (8), so the root at slot 0 and all eight
        // id slots fit.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public DaltaviaViewSideVideoListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order; for example,
        // the filter view from slot 6 comes first. The index 0 tells the base that no observable
        // fields are registered.
        super(bindingComponent, root, 0
                , (com.daltavia.ui.gift.widget.LiveRoomsFilterViews) bindings[6]
                , (android.widget.LinearLayout) bindings[4]
                , (android.view.View) bindings[1]
                , (android.widget.FrameLayout) bindings[3]
                , (com.daltavia.view.common.CustomRecyclerView) bindings[8]
                , (com.daltavia.view.common.RefreshLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[5]
                , (android.widget.RelativeLayout) bindings[2]
        );
        this.closeButton.setTag(null);
        // Attaches this binding to the root view so the binding can later be found from that view.
        setRootTag(root);
        // Starts with a rebind pending, so the first scheduled pass runs executeBindings once.
        invalidateAll();
    }

    /**
     * Starts at -1 (all bits set), which counts as dirty; the constructor replaces it with 1
     * through invalidateAll.
     */
    public long mDirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object property, int infoFieldId) {
        // The layout observes no fields, so no change is ever reported.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use when they write the
        // flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Called after the lock is released, so scheduling the rebind does not hold this object's
        // monitor.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so running the bindings only clears the dirty state.
            mDirtyFlags = 0;
        }
    }
}
