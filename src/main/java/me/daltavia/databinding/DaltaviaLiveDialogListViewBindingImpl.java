/*
 * Turns an inflated view tree into typed references for its root and twelve views found by id, and
 * binds no data because it keeps no variables and no observed fields. The two-argument constructor
 * locates the views with mapBindings, then hands off to the three-argument one, which casts them
 * into the superclass, tags the root and calls invalidateAll. From then on mDirtyFlags is the only
 * state: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DaltaviaLiveDialogListViewBindingImpl extends DaltaviaLiveDialogListViewBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are indexes into the bindings array. Slot 0 has no id entry and holds the
        // root, so ids take slots 1 to 12.
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_list_layout, 1);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_list_title, 2);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_list_close, 3);
        sViewsWithIds.put(cn.iyidui.R.id.iv_close, 4);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_list_refresh_layout, 5);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_list_recycler, 6);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dailog_list_loading, 7);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_list_empty, 8);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_list_button_divider, 9);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_list_button, 10);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_join_times_hint, 11);
        sViewsWithIds.put(cn.iyidui.R.id.progressBar, 12);
    }
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public DaltaviaLiveDialogListViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public DaltaviaLiveDialogListViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slot 4 comes first
        // and slot 12 second. A wrong index here puts a view of the wrong class into a cast and
        // throws ClassCastException while the binding is built.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.daltavia.view.common.Loading) bindings[12]
            , (com.daltavia.view.common.Loading) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[9]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.daltavia.view.common.RefreshLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variable fields, so any id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to bind, running the bindings only marks them clean until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
