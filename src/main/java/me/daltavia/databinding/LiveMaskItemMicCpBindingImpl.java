/*
 * Builds the mic item binding around an included mic avatar layout. The include table tells
 * mapBindings to put the avatar's binding in slot 2, while the root and content layouts take slots
 * 0 and 1 and three id-mapped views take slots 3 to 5. invalidateAll, hasPendingBindings and
 * executeBindings each pass through to the nested avatar binding, so invalidating, checking or
 * rebinding this item also covers the avatar.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveMaskItemMicCpBindingImpl extends LiveMaskItemMicCpBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 6 is the bindings array length. setIncludes says the view in slot 1 holds one include,
        // the live_mask_item_mic_avatar layout, and that its binding goes in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1
            , new String[] {"live_mask_item_mic_avatar"}
            , new int[] {2}
            , new int[] {cn.iyidui.R.layout.live_mask_item_mic_avatar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_mic_wave, 3);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_mic_gift_iv, 4);
        sViewsWithIds.put(cn.iyidui.R.id.live_mask_mic_nickname_tv, 5);
    }
    /**
     * Bit 1 (0x2) is set by invalidateAll and bit 0 (0x1) by a change reported from micAvatar. For
     * example, invalidateAll followed by an avatar change gives 0x3, and executeBindings then
     * resets the value to 0.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    /**
     * Slot 1, the parent named in the include table. Both this field and rootLayout exist only on
     * this subclass, not on LiveMaskItemMicCpBinding.
     */
    @NonNull
    public final android.widget.RelativeLayout contentLayout;

    public LiveMaskItemMicCpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 counts the root, the content layout, the included binding and three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public LiveMaskItemMicCpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0, which onFieldChange routes to the avatar
        // binding.
        super(bindingComponent, root, 1
            , (LiveMaskItemMicAvatarBinding) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.daltavia.core.uikit.view.UiKitWaveView) bindings[3]
            );
        // Makes this binding the container of micAvatar, so the avatar's rebind requests are
        // routed through this binding.
        setContainedBinding(this.micAvatar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating cascades to the avatar, so its views are rebound on the same pass as this
        // item.
        micAvatar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when only the avatar is dirty, even if this binding's own flags are
        // 0.
        if (micAvatar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the avatar, is handled. Any other id returns false and leaves the
        // flags unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeMicAvatar((LiveMaskItemMicAvatarBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeMicAvatar(LiveMaskItemMicAvatarBinding MicAvatar, int fieldId) {
        // Only fieldId 0 sets bit 0 and returns true, so that a rebind is requested. Any other
        // field id is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the nested pass. executeBindingsOn then runs the avatar's
            // pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(micAvatar);
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): micAvatar
        flag 1 (0x2L): null
    flag mapping end*/
}
