/*
 * Concrete binding for the member info dialog layout. The constructor maps the inflated tree into
 * a 17-slot array, with the root in slot 0 and sixteen id-mapped views in slots 1 to 16, and casts
 * each slot to the type the superclass field expects. It passes them up in slot order. The layout
 * has no variables or observed fields, so invalidateAll, hasPendingBindings and executeBindings
 * only set, test and clear one dirty flag. Nothing is ever written to the views.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class LiveMaskDialogMemberInfoBindingImpl extends LiveMaskDialogMemberInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here decide which view lands in which superclass field; the
        // constructor's casts read bindings[1] to bindings[16] in this same order.
        sViewsWithIds.put(R.id.avatarView, 1);
        sViewsWithIds.put(R.id.mask_dialog_info_more_bt, 2);
        sViewsWithIds.put(R.id.mask_dialog_info_nickname_tv, 3);
        sViewsWithIds.put(R.id.sex_layout, 4);
        sViewsWithIds.put(R.id.sex_icon, 5);
        sViewsWithIds.put(R.id.age_text, 6);
        sViewsWithIds.put(R.id.close_button, 7);
        sViewsWithIds.put(R.id.mask_dialog_info_action_buttons, 8);
        sViewsWithIds.put(R.id.mask_dialog_info_open_mic_bt, 9);
        sViewsWithIds.put(R.id.mask_dialog_info_exit_mic_bt, 10);
        sViewsWithIds.put(R.id.mask_dialog_info_blank_v, 11);
        sViewsWithIds.put(R.id.mask_dialog_info_invite_bt, 12);
        sViewsWithIds.put(R.id.mask_dialog_info_divider_v, 13);
        sViewsWithIds.put(R.id.mask_dialog_info_bottom_buttons, 14);
        sViewsWithIds.put(R.id.mask_dialog_info_chat_bt, 15);
        // Example: R.id.gift_button maps to 16, the highest slot, so it arrives as bindings[16],
        // is cast to TextView, and becomes the last constructor argument, giftButton.
        sViewsWithIds.put(R.id.gift_button, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LiveMaskDialogMemberInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 = one root slot plus sixteen mapped ids; the size must be at least the highest slot
        // plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LiveMaskDialogMemberInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 0 is the root, which must be a FrameLayout for this cast to succeed.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's mapping tag after the lookup is done.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view for later lookup.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks one pending bit; hasPendingBindings only checks for nonzero, so the exact
                // bit value does not matter.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set because the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases, because no observable fields were registered, so changes are never reported as
        // needing a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Once zeroed, the binding reports no pending work until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
