/*
 * Maps the inflated top-live header onto typed views and keeps a pending-rebind flag, with no data
 * variables. mapBindings fills a ten-entry array, with the root at slot 0 and the ids in
 * sViewsWithIds at slots 1 to 9. The array constructor casts those slots into the superclass, then
 * reads slot 0 into its own rootLayout. invalidateAll sets mDirtyFlags, executeBindings clears it,
 * and hasPendingBindings reads it.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UiLayoutItemConversationTopLiveBindingImpl extends UiLayoutItemConversationTopLiveBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.layout_top_team, 1);
        sViewsWithIds.put(cn.iyidui.R.id.layout_top_icon, 2);
        sViewsWithIds.put(cn.iyidui.R.id.iv_top_team, 3);
        sViewsWithIds.put(cn.iyidui.R.id.textEntry, 4);
        sViewsWithIds.put(cn.iyidui.R.id.layout_top_strictly, 5);
        sViewsWithIds.put(cn.iyidui.R.id.layout_top_strictly_icon, 6);
        sViewsWithIds.put(cn.iyidui.R.id.iv_top_strictly, 7);
        sViewsWithIds.put(cn.iyidui.R.id.textStrictly, 8);
        // layout_top_rv takes the last slot, 9, which becomes topRecyclerView.
        sViewsWithIds.put(cn.iyidui.R.id.layout_top_rv, 9);
    }
    /**
     * Declared here because the superclass has no root field. It holds the root view, a
     * RelativeLayout, taken from bindings[0].
     */
    @NonNull
    public final RelativeLayout rootLayout;

    public UiLayoutItemConversationTopLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemConversationTopLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        // Assigned after super returns, since Java allows no field writes before the superclass
        // constructor. It must come before setTag, which dereferences it.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets one dirty bit and requests the first rebind.
        invalidateAll();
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
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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

    /**
     * Clears the flag and changes no view.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
