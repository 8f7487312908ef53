/*
 * Maps the Cp variant of the mic-record layout into a LinearLayout root and nine tagged views
 * through a ten-slot array. The array constructor casts slots to the base constructor's parameter
 * order, links the root view to this binding, and calls invalidateAll. Nothing is ever bound, so
 * the lifecycle methods only move dirtyFlags between 0x1 and 0 under a lock on this object.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class FragmentMicRecordManagerCpBindingImpl extends FragmentMicRecordManagerCpBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.slTitle, 1);
        sViewsWithIds.put(R.id.textDate, 2);
        sViewsWithIds.put(R.id.textLiveTime, 3);
        sViewsWithIds.put(R.id.textMicCount, 4);
        sViewsWithIds.put(R.id.textNewbie, 5);
        sViewsWithIds.put(R.id.textRoseCount, 6);
        sViewsWithIds.put(R.id.refreshView, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
        // Nine ids in slots 1 to 9 plus the root slot make the 10 given to mapBindings.
        sViewsWithIds.put(R.id.loading, 9);
    }

    public FragmentMicRecordManagerCpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Here the five TextViews take slots 2 to 6 in the same order as their parameters. Only the
     * first four arguments reverse the slots: loading 9, recyclerView 8, refreshView 7, then
     * slTitle 1.
     */
    public FragmentMicRecordManagerCpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.daltavia.core.uikit.view.UiKitLoadingView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.daltavia.core.uikit.view.UiKitRefreshLayout) bindings[7]
            , (com.daltavia.core.uikit.view.stateview.StateConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Must run after rootLayout is assigned and before invalidateAll, so that the binding can
        // be found from its root by the time a rebind is requested.
        this.setRootTag(root);
        // rebind dirty flags
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Nothing is stored, and the result is true whatever variableId is given.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object localFieldId, int fieldId) {
        return false;
    }
    // dirty flag
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
