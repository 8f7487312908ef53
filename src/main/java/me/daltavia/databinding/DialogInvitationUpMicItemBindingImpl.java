/*
 * Builds the invitation item binding from an inflated tree with a ConstraintLayout root.
 * mapBindings fills 7 slots: slot 0 for the root and slots 1 to 6 for the ids below. The
 * constructor casts each slot to the parent's parameter type, and the dirty flag only tracks a
 * pending rebind.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DialogInvitationUpMicItemBindingImpl extends DialogInvitationUpMicItemBinding  {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // Non-zero while bindings are pending.
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the indexes the constructor reads. rl_cancel at 2 and rl_accept
        // at 3 reach the parent as rlCancel and rlAccept, in reverse order.
        sViewsWithIds.put(R.id.ll_bottom_btn, 1);
        sViewsWithIds.put(R.id.rl_cancel, 2);
        sViewsWithIds.put(R.id.rl_accept, 3);
        sViewsWithIds.put(R.id.tv_rose, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.iv_image_icon, 6);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    public DialogInvitationUpMicItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the 6 ids above plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DialogInvitationUpMicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (ImageView) bindings[6],
                (LinearLayout) bindings[1],
                (RelativeLayout) bindings[3],
                (RelativeLayout) bindings[2],
                (TextView) bindings[4],
                (TextView) bindings[5]
        );
        // The root from slot 0 is kept here because the parent has no field for it. Its plain tag
        // is cleared next.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Moves the flags from -1 to 1 and requests the first rebind.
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
        // The layout has no variables, so every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observed fields exist, so this returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flags.
            mDirtyFlags = 0;
        }
    }
}
