/*
 * Builds the friendship level binding from an inflated view tree. The two-argument constructor
 * asks mapBindings for a 12-slot array: one slot for the root, plus one per id in sViewsWithIds.
 * The three-argument constructor casts each slot to its view type in the parent's parameter order.
 * After that, the dirty flags only record whether a rebind is pending, because the layout binds no
 * variables.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

public class DialogFriendshipLevelBindingImpl extends DialogFriendshipLevelBinding  {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // Non-zero while bindings are pending.
    public long mDirtyFlags = -1L;
    static {
        // Each id's value is its index in the mapped array, and the constructor must read the same
        // indexes. For example, iv_cover_tip at 10 becomes ivCoverTip through bindings[10].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_bg, 1);
        sViewsWithIds.put(R.id.view_bg, 2);
        sViewsWithIds.put(R.id.layout_status_bar, 3);
        sViewsWithIds.put(R.id.iv_title, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.tv_tag, 6);
        sViewsWithIds.put(R.id.iv_intro, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
        sViewsWithIds.put(R.id.layout_bottom_cover, 9);
        sViewsWithIds.put(R.id.iv_cover_tip, 10);
        sViewsWithIds.put(R.id.view_touch, 11);
    }

    public DialogFriendshipLevelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the 11 ids above plus slot 0 for the root. A new id needs a new slot number and a
        // matching rise in this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public DialogFriendshipLevelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order, not slot order. The second argument reads slot 10
        // and the third reads slot 7.
        super(bindingComponent,
                root,
                0,
                (ConstraintLayout) bindings[0],
                (ImageView) bindings[10],
                (ImageView) bindings[7],
                (ImageView) bindings[4],
                (View) bindings[1],
                (RelativeLayout) bindings[9],
                (View) bindings[3],
                (RecyclerView) bindings[8],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (View) bindings[2],
                (View) bindings[11]
        );
        // Slot 0 is the ConstraintLayout root. Its plain tag is cleared after mapping.
        this.rootLayout.setTag(null);

        // Associates the binding with the root so it can be found from the view later.
        setRootTag(root);
        // The flags start at -1, and this sets them to 1. hasPendingBindings therefore stays true
        // until executeBindings clears them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist for this layout, so every id is reported as set without storing
        // anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Returns false because a field count of 0 was passed up, so no observed field is tracked.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears the flags and writes nothing to any view.
            mDirtyFlags = 0;
        }
    }
}
