/*
 * Resolves the role-manager layout into a ConstraintLayout root and six tagged views. It uses a
 * seven-slot array from mapBindings, then passes the views on in the base constructor's
 * alphabetical parameter order. The constructor ends by tagging the root and calling
 * invalidateAll. From then on, executeBindings only clears dirtyFlags, and hasPendingBindings
 * reports whether it is still nonzero.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class FragmentRoleManagerBindingImpl extends FragmentRoleManagerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.noDataRoot, 3);
        sViewsWithIds.put(R.id.imageNoData, 4);
        sViewsWithIds.put(R.id.textNoData, 5);
        // The hint text takes the last slot, 6, so mapBindings needs 7 slots, counting the root at
        // 0.
        sViewsWithIds.put(R.id.textHint, 6);
    }

    public FragmentRoleManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentRoleManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The last two arguments swap slot order: textHint is slot 6 and comes before textNoData
        // at slot 5, because parameters are sorted by name.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.daltavia.core.uikit.view.UiKitRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // rebind dirty flags
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object localFieldId, int fieldId) {
        // No observable fields are registered because the local field count is 0, so there is
        // never a field change to act on.
        return false;
    }
    // dirty flag
    public long dirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;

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
