/*
 * Wraps an inflated layout that has a FrameLayout root and one SVGA image view. The two-argument
 * constructor maps the view tree into an array, and the three-argument constructor passes the
 * array's entries to the parent. The dirty-flag methods then track a rebind that writes nothing to
 * the views.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitSVGAImageView;

public class DialogFriendshipEffectBindingImpl extends DialogFriendshipEffectBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // Non-zero while bindings are pending.
    public long mDirtyFlags = -1L;

    static {
        // The id's value is its slot in the mapped array. Slot 0 is always the root, so this one
        // id makes mapBindings below fill 2 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialog_friendship_effect_svga, 1);
    }

    public DialogFriendshipEffectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the root plus the single id above. The constructor below reads exactly
        // bindings[0] and bindings[1].
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public DialogFriendshipEffectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (FrameLayout) bindings[0],
                (UiKitSVGAImageView) bindings[1]
        );
        // Slot 0 is the root view. Its plain tag is cleared once mapping has used it to find the
        // view.
        this.rootLayout.setTag(null);

        // Links this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Changes the flags from their starting -1 to 1 and asks for a rebind. Pending stays true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                // Any non-zero value counts as pending. This includes the initial -1 and the 1
                // that invalidateAll sets.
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
        // The layout declares no variables, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Zero observed fields were registered in the constructor, so no field change can request
        // a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flags. With no variables, there is nothing to write into the views.
            mDirtyFlags = 0;
        }
    }
}
