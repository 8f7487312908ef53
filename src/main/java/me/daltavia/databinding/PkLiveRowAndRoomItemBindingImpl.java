/*
 * Builds the row-and-room binding from an inflated tree with no data variables. Slots 1 to 3 hold
 * the tagged views and slot 0 the ConstraintLayout root. The constructor casts them into the
 * superclass fields and its own rootLayout. invalidateAll, executeBindings and hasPendingBindings
 * share mDirtyFlags under the instance lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class PkLiveRowAndRoomItemBindingImpl extends PkLiveRowAndRoomItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 plus root slot 0 give the array size of 4 used below.
        sViewsWithIds.put(R.id.top_view, 1);
        sViewsWithIds.put(R.id.stl_tab_layout, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PkLiveRowAndRoomItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is three tagged views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public PkLiveRowAndRoomItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order is tab layout, top view, pager, so the slots go 2, 1, 3.
        super(bindingComponent, root, 0
                , (com.daltavia.core.uikit.view.UiKitTabLayout) bindings[2]
                , (android.view.View) bindings[1]
                , (com.daltavia.core.uikit.view.UnscrollViewPager) bindings[3]
        );
        // The root must be a ConstraintLayout or this cast throws.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requested only after rootLayout and the tag are set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // True for any variableId; nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so nothing marks the binding dirty from here.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, including the initial all-bits value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is all a rebind does for this layout.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 marks the whole binding stale before scheduling.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
