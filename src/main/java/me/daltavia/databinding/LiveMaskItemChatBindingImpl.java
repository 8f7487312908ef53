/*
 * Turns an inflated live_mask_item_chat view tree into a LiveMaskItemChatBinding. The public
 * constructor calls mapBindings with the static id table to collect the root and sixteen views
 * into an array, and the private constructor casts each slot into the matching superclass field.
 * With no variables or observables, the cycle of invalidateAll, requestRebind and executeBindings
 * only sets and clears one flag bit and writes nothing to the views.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class LiveMaskItemChatBindingImpl extends LiveMaskItemChatBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No include tags, so there are no nested bindings to build.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; mapBindings uses it to place every
        // view it finds by id.
        sViewsWithIds = new SparseIntArray();
        // Slots start at 1 because slot 0 holds the root FrameLayout.
        sViewsWithIds.put(R.id.live_mask_chat_avatar_rl, 1);
        sViewsWithIds.put(R.id.live_mask_chat_base_cl, 2);
        sViewsWithIds.put(R.id.live_mask_chat_bt, 3);
        sViewsWithIds.put(R.id.live_mask_chat_date_tv, 4);
        sViewsWithIds.put(R.id.live_mask_chat_emoji_iv, 5);
        sViewsWithIds.put(R.id.live_mask_chat_gift_count, 6);
        sViewsWithIds.put(R.id.live_mask_chat_gift_iv, 7);
        sViewsWithIds.put(R.id.live_mask_chat_msg_ll, 8);
        sViewsWithIds.put(R.id.live_mask_chat_msg_tv, 9);
        sViewsWithIds.put(R.id.live_mask_chat_nickname_tv, 10);
        sViewsWithIds.put(R.id.live_mask_chat_notice_msg_ll, 11);
        sViewsWithIds.put(R.id.live_mask_chat_notice_rl, 12);
        sViewsWithIds.put(R.id.live_mask_chat_notice_tv, 13);
        sViewsWithIds.put(R.id.live_mask_chat_role_ll, 14);
        sViewsWithIds.put(R.id.live_mask_chat_role_tv, 15);
        sViewsWithIds.put(R.id.live_mask_chat_sub_notice_tv, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LiveMaskItemChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root at 0 plus the sixteen ids above at 1 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LiveMaskItemChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing here is observable; each cast must match the class
        // of the view at that id.
        super(bindingComponent, root, 0
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.daltavia.view.common.CustomTextWithGuard) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        // The layout's root element must be a FrameLayout, or this cast throws.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so that DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used because the layout has no variables; the constructor's call
                // turns the all-ones initial value into 1.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and returns true while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so every change notification is reported as
        // unhandled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags under the same lock that invalidateAll uses, so an
        // invalidation lands either before the read or after the reset; with no values to bind,
        // the reset is all this method does.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
