/*
 * Builds the concrete binding for the friend footer row. mapBindings collects the tree's views
 * into ten slots using sViewsWithIds, and the second constructor casts each slot to the base
 * constructor's parameter type, clears and sets the root tag and calls invalidateAll. Since
 * nothing is bound, executeBindings, invalidateAll and hasPendingBindings share just the
 * mDirtyFlags value, each under synchronized(this).
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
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

public class UiLayoutItemConversationLikeMeFriendFootBindingImpl extends
        UiLayoutItemConversationLikeMeFriendFootBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The ids match the like-me row except that slot 2 is iv_head; slot 0 is left for the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_head, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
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

    public UiLayoutItemConversationLikeMeFriendFootBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is slot 0 plus slots 1 to 9.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemConversationLikeMeFriendFootBindingImpl(DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The ImageView in slot 2 is the second argument and becomes ivHead; the fourth argument,
        // slot 0, becomes root.
        super(bindingComponent, root, 0
                , (Barrier) bindings[9]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[1]
                , (LinearLayout) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (UiKitEmojiconTextView) bindings[6]
                , (TextView) bindings[8]
        );
        // Clears the root's tag, then setRootTag ties this binding to the given view.
        this.root.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variable id as set without storing it.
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
            // Resets the flag only; after it, hasPendingBindings returns false until invalidateAll
            // runs again.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Runs outside the synchronized block, after the flag is already 1.
        requestRebind();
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
}
