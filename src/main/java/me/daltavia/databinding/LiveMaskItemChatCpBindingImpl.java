/*
 * Builds the chat row binding from an inflated view tree. mapBindings walks the tree and places
 * the root at index 0 and each view whose id is listed in sViewsWithIds at its mapped slot. The
 * second constructor then casts those entries into the base constructor's parameters. There are no
 * variables and no observed fields, so the dirty-flag cycle is only set by invalidateAll, reported
 * by hasPendingBindings and cleared by executeBindings.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveMaskItemChatCpBindingImpl extends LiveMaskItemChatCpBinding  {

    /**
     * There are no included layouts, so mapBindings gets null here and resolves views by id alone.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slots run 1 to 25 because slot 0
        // belongs to the root, so the array needs 26 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_date_tv, 1);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_sub_notice_tv, 2);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_avatar_rl, 3);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_msg_ll, 4);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_role_ll, 5);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_role_tv, 6);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_nickname_tv, 7);
        sViewsWithIds.put(cn.iyidui.R.id.ll_gravity_level, 8);
        sViewsWithIds.put(cn.iyidui.R.id.iv_gravity_level, 9);
        sViewsWithIds.put(cn.iyidui.R.id.tv_gravity_level, 10);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_msg_tv, 11);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_emoji_iv, 12);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_notice_rl, 13);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_notice_msg_ll, 14);
        sViewsWithIds.put(cn.iyidui.R.id.ll_gravity_level_notice, 15);
        sViewsWithIds.put(cn.iyidui.R.id.iv_gravity_level_notice, 16);
        sViewsWithIds.put(cn.iyidui.R.id.tv_gravity_level_notice, 17);
        sViewsWithIds.put(cn.iyidui.R.id.textSystemRole, 18);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_notice_tv, 19);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_gift_iv, 20);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_gift_free, 21);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_gift_count, 22);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_bt, 23);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_right_blank, 24);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_chat_right_barrier, 25);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x1 before
     * the constructor returns. Any nonzero value means a rebind is pending.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public LiveMaskItemChatCpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array length: 25 mapped ids plus the root at index 0. The id table and this
        // count must stay in step, or a slot index can fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public LiveMaskItemChatCpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the base constructor's parameter list, not the slot order. For
        // example, bindings[9], mapped from iv_gravity_level, is the first argument, and
        // bindings[0], the root, is the fourth. A local field count of 0 means nothing is
        // observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[16]
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[4]
            , (com.daltavia.view.common.CustomSelectableTextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.Barrier) bindings[25]
            , (android.view.View) bindings[24]
            , (com.daltavia.view.common.CustomTextWithGuard) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            );
        // Clears the root view's plain tag. setRootTag then records this binding on the root so it
        // can be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so executeBindings runs once
        // after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking on this keeps the flag writes consistent with hasPendingBindings and
        // executeBindings, which hold the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it schedules a later executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts. With no nested bindings, the flag word alone decides the answer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is reported as set and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change reported here never marks the binding
        // dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flags, because there are no expressions to apply to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
