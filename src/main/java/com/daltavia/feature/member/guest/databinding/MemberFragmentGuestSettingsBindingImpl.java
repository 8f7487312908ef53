/*
 * Concrete binding for R.layout.member_fragment_guest_settings: it collects the layout's views by
 * id into a ten-slot array, casts them into the base class's fields, and keeps a dirty flag for
 * rebinds. The layout has no variables or observed fields, so binding consists only of raising the
 * flag in invalidateAll, scheduling a rebind, and clearing it in executeBindings. All reads and
 * writes of mDirtyFlags happen under the instance lock.
 */
package com.daltavia.feature.member.guest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MemberFragmentGuestSettingsBindingImpl extends MemberFragmentGuestSettingsBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers 1 to 9 index the bindings array passed to the constructor; slot 0 is kept
        // for the root ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.guest_privacy_title_cl, 1);
        sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.back_iv, 2);
        sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.title_tv, 3);
        sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.guest_privacy_item_one, 4);
        sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.recommend_setting_layout, 5);
        sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.recommend_setting_title_tv, 6);
        sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.recommend_setting_desc_tv, 7);
        sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.recommend_setting_switch_btn, 8);
        sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.recommend_setting_separate_line, 9);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * -1 sets every bit before the constructor runs invalidateAll, which narrows it to 1; 0 means
     * no rebind pending.
     */
    public long mDirtyFlags = -1L;

    public MemberFragmentGuestSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at index 0 plus the nine ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public MemberFragmentGuestSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order, e.g. slot 2
        // (back_iv) becomes backButton, slot 7 (recommend_setting_desc_tv) becomes
        // recommendDescText, and slot 9 (recommend_setting_separate_line) is passed before slot 8
        // (recommend_setting_switch_btn); a mismatch here would fail with a ClassCastException or
        // bind the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.view.View) bindings[9]
            , (com.daltavia.core.uikit.view.UiKitSwitchButton) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the layout tag the mapper matched, once the root is captured.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first rebind through requestRebind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the single dirty bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
                // Nothing to evaluate for this layout, so binding just clears the pending state.
                mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variableId by returning true, without keeping the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base class is 0, so no observed field exists to
        // report a change.
        return false;
    }

}
