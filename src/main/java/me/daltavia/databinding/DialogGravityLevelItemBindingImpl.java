/*
 * Builds the gravity level item binding from an inflated tree with a RelativeLayout root.
 * mapBindings fills 4 slots, and the constructor casts them in the parent's order and keeps the
 * root. The dirty flag marks a pending rebind that writes nothing.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DialogGravityLevelItemBindingImpl extends DialogGravityLevelItemBinding  {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // Non-zero while bindings are pending.
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_submit takes slot 1 but is the parent's last argument, so the constructor reads
        // bindings[1] last.
        sViewsWithIds.put(R.id.tv_submit, 1);
        sViewsWithIds.put(R.id.iv_gravity_level, 2);
        sViewsWithIds.put(R.id.tv_level, 3);
    }
    @NonNull
    public final RelativeLayout rootLayout;

    public DialogGravityLevelItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the 3 ids above plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DialogGravityLevelItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[1]
        );
        // Slot 0 must be a RelativeLayout or the cast throws. Its plain tag is cleared next.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Sets the flags from -1 to 1 and schedules a rebind.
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
        // No variables exist, so any id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Always false, because no fields were registered for observation.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets the flags without updating a view.
            mDirtyFlags = 0;
        }
    }
}
