/*
 * Concrete binding for the list screen: it locates the layout's views, hands them to the base
 * class and tracks whether a rebind is due. The constructor maps the view tree, stores the views
 * and registers the binding on the root. It then calls invalidateAll, which sets the dirty flag
 * and asks the library for a rebind, and executeBindings later resets the flag. Every access to
 * the flag takes the instance lock.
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

public class DaltaviaActivityStrictlySelectQualityGuestsBindingImpl extends DaltaviaActivityStrictlySelectQualityGuestsBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps each view id to its slot in the array filled by mapBindings, and slot 0 is left for
        // the root. For example, R.id.loading lands in slot 6, which is cast to Loading and passed
        // as loadingView.
        sViewsWithIds.put(R.id.rlayout_empty, 1);
        sViewsWithIds.put(R.id.view_top, 2);
        sViewsWithIds.put(R.id.title_rl, 3);
        sViewsWithIds.put(R.id.refreshView, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.loading, 6);
    }
    /**
     * Starts at -1, with every bit set, so hasPendingBindings is already true before the
     * constructor's invalidateAll replaces it with 1.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public DaltaviaActivityStrictlySelectQualityGuestsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DaltaviaActivityStrictlySelectQualityGuestsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.daltavia.view.common.Loading) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.daltavia.view.common.RefreshLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.daltavia.core.uikit.view.UiKitTitleBar) bindings[3]
            , (android.view.View) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping has read it, before setRootTag records this binding
        // on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Invalidate the dirty flags being used so bindings can be evaluated.
        invalidateAll();
    }
    // pending while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks all flags dirty
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // no expressions to evaluate; only clears the dirty flags
    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so a field change never marks this
        // binding dirty.
        return false ;
    }
}
