/*
 * Maps an inflated VIP-subscriber row onto typed views and keeps a pending-rebind flag, with no
 * data variables. mapBindings fills a nine-entry array once: slot 0 holds the root and slots 1 to
 * 8 hold the ids in sViewsWithIds. The array constructor casts those slots into the superclass.
 * invalidateAll and executeBindings write mDirtyFlags and hasPendingBindings reads it, all under
 * the instance lock.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UiLayoutItemConversationVipSubscriberBindingImpl extends UiLayoutItemConversationVipSubscriberBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Values are array slots, starting at 1 after the root. For example, layout_information
        // maps to bindings[3], which becomes layoutInformation.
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

    public UiLayoutItemConversationVipSubscriberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 9 holds the root and the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemConversationVipSubscriberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Drops the root's plain tag before setRootTag stores this binding on the root view.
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

    /**
     * Resets the flags to zero and updates no view.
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
