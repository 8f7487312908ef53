/*
 * Maps an inflated conversation row with a tag strip onto typed views and keeps a pending-rebind
 * flag; it binds no data variables. mapBindings fills a ten-entry array, with the root at slot 0
 * and each id in sViewsWithIds at its slot. The array constructor casts those slots into the
 * superclass parameters. invalidateAll sets mDirtyFlags and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is nonzero.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UiLayoutItemConversationSyriVelBindingImpl extends UiLayoutItemConversationSyriVelBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.layout_head, 1);
        sViewsWithIds.put(cn.iyidui.R.id.iv_head, 2);
        sViewsWithIds.put(cn.iyidui.R.id.layout_information, 3);
        sViewsWithIds.put(cn.iyidui.R.id.tv_name, 4);
        // Slot 5 goes to the tag strip, so preview, date, unread and group_end each sit one slot
        // later than in the nine-slot rows. For example, tv_preview is bindings[6] here.
        sViewsWithIds.put(cn.iyidui.R.id.layout_conversation_tags, 5);
        sViewsWithIds.put(cn.iyidui.R.id.tv_preview, 6);
        sViewsWithIds.put(cn.iyidui.R.id.tv_date, 7);
        sViewsWithIds.put(cn.iyidui.R.id.tv_unread, 8);
        sViewsWithIds.put(cn.iyidui.R.id.group_end, 9);
    }

    public UiLayoutItemConversationSyriVelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemConversationSyriVelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the library can find it from the view.
        setRootTag(root);
        // Leaves one dirty bit set and schedules the first pass, so hasPendingBindings returns
        // true until executeBindings runs.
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
     * Only clears the flag; no view is written.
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
