/*
 * Connects the views of one inflated layout to typed fields and tracks whether a rebind is
 * pending; the layout declares no data variables. The static table gives each tagged view ID a
 * slot from 1 to 54. mapBindings walks the root view and fills a 55-slot array, with slot 0 for
 * the root, and the constructor casts each slot and hands it to the superclass. mDirtyFlags is the
 * only mutable state: invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * reads it, each under the instance lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class PkLiveDetailsDialogItemBindingImpl extends PkLiveDetailsDialogItemBinding {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no
     * included-layout slots to fill.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view ID to its slot in the bindings array; slots must be unique and below the count
     * passed to mapBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots run without gaps from 1 to 54, with 0 left for the root, which is why the
        // constructor asks mapBindings for 55 entries; adding a view here means raising that count
        // to match.
        sViewsWithIds.put(R.id.view_top_dismiss, 1);
        sViewsWithIds.put(R.id.noble_image, 2);
        sViewsWithIds.put(R.id.ll_bottom, 3);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_at, 4);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_chat, 5);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_gift, 6);
        sViewsWithIds.put(R.id.view_top, 7);
        sViewsWithIds.put(R.id.rl_mic, 8);
        sViewsWithIds.put(R.id.ll_mic, 9);
        sViewsWithIds.put(R.id.ll_other_open_mic, 10);
        sViewsWithIds.put(R.id.iv_other_mic, 11);
        sViewsWithIds.put(R.id.tv_other_mic, 12);
        sViewsWithIds.put(R.id.ll_other_down_mic, 13);
        sViewsWithIds.put(R.id.iv_other_down_mic, 14);
        sViewsWithIds.put(R.id.tv_other_down_mic, 15);
        sViewsWithIds.put(R.id.ll_other_management, 16);
        sViewsWithIds.put(R.id.iv_other_management, 17);
        sViewsWithIds.put(R.id.tv_other_management, 18);
        sViewsWithIds.put(R.id.ll_wreath, 19);
        sViewsWithIds.put(R.id.rl_down_wreath, 20);
        sViewsWithIds.put(R.id.ll_open_mic, 21);
        sViewsWithIds.put(R.id.iv_open_self_mic, 22);
        sViewsWithIds.put(R.id.tv_open_mic, 23);
        sViewsWithIds.put(R.id.tv_wh, 24);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_xuanyan, 25);
        sViewsWithIds.put(R.id.rl_manage_team_info, 26);
        sViewsWithIds.put(R.id.iv_team_avatar, 27);
        sViewsWithIds.put(R.id.tv_team_name, 28);
        sViewsWithIds.put(R.id.tv_team_content, 29);
        sViewsWithIds.put(R.id.tv_my_team, 30);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_detail_layout, 31);
        sViewsWithIds.put(R.id.rl_gravity_level, 32);
        sViewsWithIds.put(R.id.iv_gravity_level, 33);
        sViewsWithIds.put(R.id.tv_gravity_level, 34);
        sViewsWithIds.put(R.id.noble_icon, 35);
        sViewsWithIds.put(R.id.authIcon, 36);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_vip, 37);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_sex_layout, 38);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_sex, 39);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_age, 40);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_height, 41);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_province_layout, 42);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_province_icon, 43);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_province, 44);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_income, 45);
        sViewsWithIds.put(R.id.ll_title, 46);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_name, 47);
        sViewsWithIds.put(R.id.lcrsv_follow, 48);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_avatar, 49);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_relation, 50);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_friend_wall, 51);
        sViewsWithIds.put(R.id.moreManage, 52);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_guard, 53);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_gift_wall, 54);
    }

    /**
     * All 64 bits are set until invalidateAll in the constructor replaces the value with 1; any
     * nonzero value means a rebind is pending.
     */
    public long mDirtyFlags = -1L;
    /**
     * Held in this subclass, not the superclass; it is the slot-0 view cast to ConstraintLayout,
     * so the layout root must be that type or construction throws ClassCastException.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PkLiveDetailsDialogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 55 is the 54 tagged views plus the root; the count must be at least the highest slot
        // plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }

    public PkLiveDetailsDialogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order, so slot
        // 36 comes first and slot 25 last; the 0 is the count of observed local fields, matching
        // onFieldChange tracking nothing. Each cast must match the real view class, otherwise
        // construction fails with ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[36]
                , (android.widget.ImageView) bindings[33]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[27]
                , (com.daltavia.ui.me.view.LiveCardRelationStatusView) bindings[48]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[21]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[46]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.ImageView) bindings[52]
                , (android.widget.ImageView) bindings[35]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[20]
                , (android.widget.RelativeLayout) bindings[32]
                , (android.widget.RelativeLayout) bindings[26]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.TextView) bindings[34]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[24]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[1]
                , (android.widget.TextView) bindings[40]
                , (android.widget.TextView) bindings[4]
                , (com.daltavia.view.common.CustomAvatarWithRole) bindings[49]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.TextView) bindings[51]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[54]
                , (android.widget.LinearLayout) bindings[53]
                , (android.widget.TextView) bindings[41]
                , (android.widget.TextView) bindings[45]
                , (android.widget.TextView) bindings[47]
                , (android.widget.TextView) bindings[44]
                , (android.widget.ImageView) bindings[43]
                , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[42]
                , (android.widget.TextView) bindings[50]
                , (android.widget.ImageView) bindings[39]
                , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[38]
                , (android.widget.ImageView) bindings[37]
                , (android.widget.TextView) bindings[25]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root view once the array is built; setRootTag then stores this
        // binding on root so it can be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last so every field is assigned before a rebind is requested.
        invalidateAll();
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

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with invalidateAll and executeBindings, so a flag written on another
        // thread is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
