/*
 * Builds the gift wall item binding from an inflated tree with a ConstraintLayout root.
 * mapBindings fills an 8-slot array from sViewsWithIds, and the constructor casts each slot to the
 * parent's parameters. It keeps the root in its own field, then marks a rebind that only clears
 * the dirty flags.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DialogGiftWallItemLayoutBindingImpl extends DialogGiftWallItemLayoutBinding  {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // Non-zero while bindings are pending.
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must match the bindings indexes read in the constructor. For example,
        // ll_gift at 1 reaches llGift through bindings[1].
        sViewsWithIds.put(R.id.ll_gift, 1);
        sViewsWithIds.put(R.id.iv_gift_icon, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.tv_gift_name, 4);
        sViewsWithIds.put(R.id.tv_gift_num, 5);
        sViewsWithIds.put(R.id.tv_tag, 6);
        sViewsWithIds.put(R.id.view_top, 7);
    }
    /**
     * Holds the root from slot 0. The parent has no field for it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    public DialogGiftWallItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the 7 ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public DialogGiftWallItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters follow the parent's order, so ivAvatar comes first but reads slot 3.
        super(bindingComponent,
                root,
                0,
                (ImageView) bindings[3],
                (ImageView) bindings[2],
                (View) bindings[1],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (View) bindings[7]
        );
        // The cast throws if the layout's root is not a ConstraintLayout. The plain tag is cleared
        // on the next line.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Raises the flags from -1 to 1 and schedules the first rebind.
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
        // Every id is reported as set, because the layout has no variables to store.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No fields are observed, so a change never requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flags. No view is touched.
            mDirtyFlags = 0;
        }
    }
}
