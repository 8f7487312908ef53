/*
 * Builds a LiveMaskItemMicBinding from an inflated live_mask_item_mic tree. Slot 0 holds the root
 * FrameLayout, slot 1 the included avatar layout's binding and slot 2 the nickname TextView.
 * Unlike the other layouts here, this binding owns a child binding and forwards to it:
 * invalidation, pending-binding checks, the lifecycle owner and execution all reach the avatar
 * binding. Dirty bit 0x1 records a whole-object change reported by the child, and bit 0x2 records
 * a full invalidation.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;
import me.daltavia.BR;

public class LiveMaskItemMicBindingImpl extends LiveMaskItemMicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 3 to match the bindings array; setIncludes says that the view in slot 0 holds one
        // include, the live_mask_item_mic_avatar layout, whose binding goes to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"live_mask_item_mic_avatar"},
            new int[] {1},
            new int[] {R.layout.live_mask_item_mic_avatar});
        sViewsWithIds = new SparseIntArray();
        // Only the nickname is found by id; its slot 2 follows the include's slot 1.
        sViewsWithIds.put(R.id.live_mask_mic_nickname_tv, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LiveMaskItemMicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: root, avatar binding and nickname.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LiveMaskItemMicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 local field, matching the case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (LiveMaskItemMicAvatarBinding) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Makes this binding the container of the avatar binding, so a rebind that the child
        // requests is routed through this binding.
        setContainedBinding(this.avatarBinding);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation; 0x1 is left for changes reported by the avatar
                // binding.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child as well, so its views are rebound in the next pass.
        avatarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's own flags are
        // 0.
        if (avatarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and returns true without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included avatar layout follows the same lifecycle as this one.
        avatarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Observed field 0 is the avatar binding; any other index is reported as
                // unhandled.
                return onChangeAvatarBinding((LiveMaskItemMicAvatarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAvatarBinding(LiveMaskItemMicAvatarBinding AvatarBinding, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true; a change to any
        // other field id of the avatar binding returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings within this pass; the parent itself writes no values.
        executeBindingsOn(avatarBinding);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
