/*
 * Builds the concrete binding for the like-me row. The two-argument constructor maps the view tree
 * into ten slots through sViewsWithIds, and the three-argument one casts the slots into the base
 * constructor, tags the root and calls invalidateAll. The layout has no variables or observed
 * fields; mDirtyFlags, guarded by synchronized(this), only tracks whether a rebind has been
 * requested.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;
import com.daltavia.core.uikit.view.UiKitSVGAImageView;

public class UiLayoutItemConversationLikeMeBindingImpl extends UiLayoutItemConversationLikeMeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Nine ids fill slots 1 to 9; slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_head, 1);
        sViewsWithIds.put(R.id.svg_head, 2);
        sViewsWithIds.put(R.id.tv_beliked_num, 3);
        sViewsWithIds.put(R.id.layout_information, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_preview, 6);
        sViewsWithIds.put(R.id.tv_look, 7);
        sViewsWithIds.put(R.id.tv_unread, 8);
        sViewsWithIds.put(R.id.group_end, 9);
    }

    // Nonzero while a rebind is pending.
    public long mDirtyFlags = -1L;

    public UiLayoutItemConversationLikeMeBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 10 is slot 0 plus the nine registered slots.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemConversationLikeMeBindingImpl(DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slots 1 and 0 are both ConstraintLayout: the second argument must stay slot 1
        // (layout_head) and the fourth slot 0, or root would hold the head container instead of
        // the row.
        super(bindingComponent, root, 0
                , (Barrier) bindings[9]
                , (ConstraintLayout) bindings[1]
                , (LinearLayout) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (UiKitSVGAImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (UiKitEmojiconTextView) bindings[6]
                , (TextView) bindings[8]
        );
        // Clears the root's tag before setRootTag links this binding to the view passed in.
        this.root.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so a fresh binding reports pending work.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is reported as set; nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object data, int state) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all this pass does; no view changes.
            mDirtyFlags = 0;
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
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // True for any nonzero flag, for example 1 right after construction.
                return true;
            }
        }
        return false;
    }
}
