/*
 * Binds the gift giving layout, which has two views that are not in the id table: a RelativeLayout
 * in slot 0 and a LinearLayout in slot 1, so the table's slots run from 2 to 26. mapBindings fills
 * a 27-slot array from the inflated tree, and the constructor casts the slots into the base-class
 * fields while keeping the LinearLayout itself as mboundView0. A single dirty flag records pending
 * rebinds, and executeBindings clears it without updating any view.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.NaviBar;
import com.daltavia.view.common.RefreshLayout;

/**
 * Concrete binding, built from the root view of the inflated layout.
 */
public class LayoutGiftGivingViewBindingImpl extends LayoutGiftGivingViewBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Numbering starts at 2 because slots 0 and 1 are taken by the RelativeLayout and
        // LinearLayout cast in the constructor.
        sViewsWithIds.put(R.id.guradianView, 2);
        sViewsWithIds.put(R.id.titleBar, 3);
        sViewsWithIds.put(R.id.daltavia_giving_refresh_view, 4);
        sViewsWithIds.put(R.id.daltavia_giving_scroll_view, 5);
        sViewsWithIds.put(R.id.daltavia_giving_recycler_view, 6);
        sViewsWithIds.put(R.id.rlGiftGivingBottom, 7);
        sViewsWithIds.put(R.id.tvMineRanking, 8);
        sViewsWithIds.put(R.id.layout_giving_avatar, 9);
        sViewsWithIds.put(R.id.image_guardian_angel2, 10);
        sViewsWithIds.put(R.id.image_guardian_angel, 11);
        sViewsWithIds.put(R.id.ivMineAvatar, 12);
        sViewsWithIds.put(R.id.tvMineNickname, 13);
        sViewsWithIds.put(R.id.ivRoseFlag, 14);
        sViewsWithIds.put(R.id.tvMineRoseCount, 15);
        sViewsWithIds.put(R.id.rlRightBtn, 16);
        sViewsWithIds.put(R.id.tvRightLabel, 17);
        sViewsWithIds.put(R.id.tvRightRoseFlag, 18);
        sViewsWithIds.put(R.id.tvRightNeedSendRoseCount, 19);
        sViewsWithIds.put(R.id.rlLeftBtn, 20);
        sViewsWithIds.put(R.id.tvLeftLabel, 21);
        sViewsWithIds.put(R.id.ivLeftRoseFlag, 22);
        sViewsWithIds.put(R.id.tvLeftNeedSendRoseCount, 23);
        sViewsWithIds.put(R.id.daltavia_giving_text_fail, 24);
        sViewsWithIds.put(R.id.daltavia_giving_loading, 25);
        sViewsWithIds.put(R.id.tvGiftGivingRuleTip, 26);
    }

    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout mboundView0;

    public LayoutGiftGivingViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots: indices 0 and 1 plus slots 2 to 26 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    public LayoutGiftGivingViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: image_guardian_angel is
        // passed before image_guardian_angel2, so slot 11 comes before slot 10. Each cast must
        // match the view whose id maps to that index, or binding throws ClassCastException.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (View) bindings[2], (ImageView) bindings[11], (ImageView) bindings[10], (ImageView) bindings[22], (ImageView) bindings[12], (ImageView) bindings[14], (RelativeLayout) bindings[9], (RelativeLayout) bindings[7], (RelativeLayout) bindings[20], (RelativeLayout) bindings[16], (NaviBar) bindings[3], (ImageView) bindings[26], (TextView) bindings[21], (TextView) bindings[23], (TextView) bindings[13], (TextView) bindings[8], (TextView) bindings[15], (TextView) bindings[17], (TextView) bindings[19], (ImageView) bindings[18], (Loading) bindings[25], (RecyclerView) bindings[6], (RefreshLayout) bindings[4], (NestedScrollView) bindings[5], (TextView) bindings[24]);
        // The RelativeLayout from slot 0 is held by the base class as firstRelativeLayout; its tag
        // is cleared after mapping.
        this.firstRelativeLayout.setTag(null);
        // The LinearLayout in slot 1 has no field in the base class, so this class keeps it.
        this.mboundView0 = (LinearLayout) bindings[1];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Last step, so the requested rebind runs against fully assigned fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 1 marks the binding dirty; hasPendingBindings only checks for a nonzero
                // value.
                mDirtyFlags = 1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind is pending: -1 before the constructor finishes, and 1 after
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the flag without setting any view value, so hasPendingBindings returns false
            // until the next invalidateAll.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a field count of 0 there are no observed fields, so a field change never asks for a
        // rebind.
        return false;
    }

}
