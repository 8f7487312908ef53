/*
 * Turns an inflated recent-visitor conversation row into typed view references and tracks whether
 * a rebind is pending; it binds no data variables. The two-argument constructor runs mapBindings
 * over the root once. That call puts the root at slot 0 of a nine-entry array and each id listed
 * in sViewsWithIds at its own slot. The array constructor then casts those slots into the
 * superclass parameters. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags
 * under the instance lock.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UiLayoutItemConversationRecentVisitorBindingImpl extends UiLayoutItemConversationRecentVisitorBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are slots in the bindings array. Slot 0 is kept for the
        // root, so tv_name, for example, goes to bindings[4] and becomes the tvName argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.layout_head, 1);
        sViewsWithIds.put(cn.iyidui.R.id.iv_head, 2);
        sViewsWithIds.put(cn.iyidui.R.id.layout_information, 3);
        sViewsWithIds.put(cn.iyidui.R.id.tv_name, 4);
        sViewsWithIds.put(cn.iyidui.R.id.tv_preview, 5);
        sViewsWithIds.put(cn.iyidui.R.id.tv_date, 6);
        sViewsWithIds.put(cn.iyidui.R.id.tv_unread, 7);
        sViewsWithIds.put(cn.iyidui.R.id.group_end, 8);
    }

    public UiLayoutItemConversationRecentVisitorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 9 covers the root plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemConversationRecentVisitorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the root's plain view tag. setRootTag then records this binding on the root, so
        // the library can look the binding up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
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

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
