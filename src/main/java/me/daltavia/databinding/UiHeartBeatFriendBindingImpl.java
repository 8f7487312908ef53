/*
 * Wires the heart-beat friend layout's views to the base class fields by looking them up once
 * through a seven-slot array, with the root in slot 0. The static table maps each view id to a
 * slot, and mapBindings fills the array from the inflated tree. The second constructor casts each
 * slot to its field and wraps the empty-state ViewStub in a proxy. No expressions are bound, so
 * executeBindings only clears the dirty bit and forwards to the stub's binding once the stub
 * exists.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class UiHeartBeatFriendBindingImpl extends UiHeartBeatFriendBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers here must match the indexes the constructor reads. For example, the
        // view with id iv_heart_beat_close lands in slot 2, which is cast to ImageView and becomes
        // closeButton.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_heart_beat_hint, 1);
        sViewsWithIds.put(R.id.iv_heart_beat_close, 2);
        sViewsWithIds.put(R.id.refreshView, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.loading, 5);
        sViewsWithIds.put(R.id.vb_empty, 6);
    }

    public UiHeartBeatFriendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public UiHeartBeatFriendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.daltavia.view.common.Loading) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.daltavia.view.common.RefreshLayout) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            );
        this.rootLayout.setTag(null);
        // Gives the proxy this binding as its container, so a binding created when the stub
        // inflates is reachable from executeBindings.
        this.emptyViewStub.setContainingBinding(this);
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub has been inflated with a binding, so nothing runs
        // before then.
        if (emptyViewStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(emptyViewStub.getBinding());
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
