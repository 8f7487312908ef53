/*
 * Connects the recent-visitor card layout to its abstract binding by collecting the view tree into
 * a nine-slot array. Slot 0 is the root ConstraintLayout, kept here as rootLayout, and slots 1 to
 * 8 are the id-mapped children passed to the parent. There are no variables or observed fields, so
 * the binding state is just mDirtyFlags. It is set at construction and by invalidateAll, cleared
 * by executeBindings, and read by hasPendingBindings under the same lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.iyidui.R;

public class UiRecentVisitorCardBindingImpl extends UiRecentVisitorCardBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // R.id.layout_sort goes to slot 2 and arrives as sortLayout; R.id.layout_unlock goes to
        // slot 7 and arrives as lockLayout.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.titleBar, 1);
        viewsWithIds.put(R.id.layout_sort, 2);
        viewsWithIds.put(R.id.btn_sort_show, 3);
        viewsWithIds.put(R.id.refresh_layout, 4);
        viewsWithIds.put(R.id.recycler, 5);
        viewsWithIds.put(R.id.loading, 6);
        viewsWithIds.put(R.id.layout_unlock, 7);
        viewsWithIds.put(R.id.sort_icon, 8);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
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
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object
            object, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    public UiRecentVisitorCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View
            root) {
        // Nine slots cover the root plus the eight ids, so indices run from 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    public UiRecentVisitorCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.FrameLayout) bindings[2]
                , (com.daltavia.core.uikit.view.stateview.StateRelativeLayout) bindings[7]
                , (com.daltavia.view.common.Loading) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (com.daltavia.view.common.RefreshLayout) bindings[4]
                , (com.daltavia.view.common.TitleBar2) bindings[1]
                , (android.widget.ImageView) bindings[8]
        );
        // Assigned after super returns, because rootLayout belongs to this class and Java allows
        // no field writes before the super call.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // mDirtyFlags still holds all ones from its initializer at this point; this call sets it
        // to 1 and queues the first pass.
        invalidateAll();
    }

}
