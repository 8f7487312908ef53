/*
 * Builds the avatar settings fragment binding. mapBindings fills ten slots, with the root
 * RelativeLayout at 0 and nine id-mapped views at 1 to 9. The second constructor casts them into
 * the base constructor in its parameter order, and the root is kept in this class's own field. No
 * variables or observed fields exist, so invalidateAll, hasPendingBindings and executeBindings
 * only set, test and clear one dirty flag.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveMaskSettingAvatarFragmentBindingImpl extends LiveMaskSettingAvatarFragmentBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot numbers fix which cast reads which view. live_mask_avatar_back_bt at slot 2
        // becomes closeBtn, live_mask_avatar_nickname_tip at slot 8 becomes changeNicknameBtn, and
        // live_mask_avatar_submit_bt at slot 9 becomes confirmBtn.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_avatar_title_rl, 1);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_avatar_back_bt, 2);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_avatar_desc_tv, 3);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_avatar_iv, 4);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_avatar_change_bt, 5);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_avatar_change_icon, 6);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_avatar_nickname_tv, 7);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_avatar_nickname_tip, 8);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_avatar_submit_bt, 9);
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll narrows it to 0x1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public LiveMaskSettingAvatarFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is nine mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public LiveMaskSettingAvatarFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 7 and 8 are swapped in argument order: bindings[8] is the sixth argument and
        // bindings[7] the seventh, matching the parameter list.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // The root is cast to RelativeLayout, so a different root type in the layout would throw
        // here.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so any id is accepted and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never reports a change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags ends the pending rebind, since there is nothing to write to the
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
