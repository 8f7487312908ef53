/*
 * Wraps the online-member-list layout, whose root is a FrameLayout, and resolves five tagged views
 * through a six-slot array. The refresh layout is slot 1 and the list inside it is slot 2. The
 * no-data container is slot 3, and its image and text are slots 4 and 5. Dirty-flag handling is
 * the same set-on-invalidate, clear-on-execute pair, guarded by this object's lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class FragmentOnlineMemberListBindingImpl extends FragmentOnlineMemberListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.live_mask_online_member_rl, 1);
        sViewsWithIds.put(R.id.live_mask_online_member_list, 2);
        sViewsWithIds.put(R.id.noDataRoot, 3);
        sViewsWithIds.put(R.id.imageNoData, 4);
        // The ids use two naming styles, snake_case and camelCase. Each R.id name must match its
        // layout id exactly for mapBindings to find it.
        sViewsWithIds.put(R.id.textNoData, 5);
    }

    public FragmentOnlineMemberListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentOnlineMemberListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, the first parameter, imageNoData, gets slot 4, and the last, textNoData,
        // gets slot 5.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.daltavia.view.common.RefreshLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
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
        return false;
    }
    // dirty flag
    public long dirtyFlags = -1;
    @NonNull
    public final FrameLayout rootLayout;

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // requestRebind is called outside the synchronized block, so the lock is held only
            // while the flag is written.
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
