/*
 * Builds the mic avatar item binding. mapBindings fills a ten-slot array with the root at index 0
 * and nine id-mapped views in slots 1 to 9. The second constructor casts those slots into the base
 * constructor's arguments. There are no variables or observed fields, so rebinding only sets and
 * clears a single dirty flag.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveMaskItemMicAvatarBindingImpl extends LiveMaskItemMicAvatarBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot numbers decide which array entry each cast in the second constructor reads. For
        // example, magic_manage_svgIv at slot 7 becomes the CustomSVGAImageView argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_mic_avatar_iv, 1);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_mic_num_bg, 2);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_mic_num_tv, 3);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_mic_status_rl, 4);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_mic_status_iv, 5);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_mic_status_tv, 6);
        sViewsWithIds.put(cn.iyidui.R.id.magic_manage_svgIv, 7);
        sViewsWithIds.put(cn.iyidui.R.id.avatar_iv, 8);
        sViewsWithIds.put(cn.iyidui.R.id.click_view, 9);
    }
    /**
     * All bits are set at first. The constructor's invalidateAll resets the value to 0x1, and
     * executeBindings clears it to 0.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public LiveMaskItemMicAvatarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the nine mapped ids plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public LiveMaskItemMicAvatarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if the layout's view types change while these casts
        // stay the same.
        super(bindingComponent, root, 0
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.daltavia.ui.base.view.CustomSVGAImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[9]
            );
        // Clears the root's plain tag. setRootTag then attaches this binding to the root view.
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
            // Stays true from invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, no field change can make this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views, so only the flags are reset.
            mDirtyFlags = 0;
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
