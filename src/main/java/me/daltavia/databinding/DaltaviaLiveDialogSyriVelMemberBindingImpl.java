/*
 * Resolves the views of the member dialog layout into the slots that
 * DaltaviaLiveDialogSyriVelMemberBinding expects, with no variables or expressions to bind. The
 * static id table drives mapBindings, the array constructor casts each slot and passes it by
 * position to the base constructor, and a dirty flag guarded by the instance lock records whether
 * a rebind is pending. invalidateAll sets that flag and schedules a pass, executeBindings clears
 * it, and hasPendingBindings reports it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaLiveDialogSyriVelMemberBindingImpl extends DaltaviaLiveDialogSyriVelMemberBinding  {

    /**
     * Null means mapBindings builds no child bindings, so each slot is a plain view.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is left out
     * because it holds the root view.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    // non-zero while a rebind is pending
    public long mDirtyFlags = -1L;
    static {
        // Slots 1 to 61 are each used once and must line up with the casts in the array
        // constructor; for example, daltavia_dialog_manage_divider is slot 56, which is cast to
        // View and becomes the base class's divider field.
        viewIdMap.put(R.id.daltavia_dialog_manage_layout, 1);
        viewIdMap.put(R.id.noble_bg, 2);
        viewIdMap.put(R.id.moreManage, 3);
        viewIdMap.put(R.id.tv_dialog_manage_mic, 4);
        viewIdMap.put(R.id.daltavia_dialog_manage_button, 5);
        viewIdMap.put(R.id.daltavia_dialog_manage_close, 6);
        viewIdMap.put(R.id.daltavia_dialog_manage_relation, 7);
        viewIdMap.put(R.id.daltavia_group_dialog_manage_friend_wall, 8);
        viewIdMap.put(R.id.daltavia_dialog_manage_guard, 9);
        viewIdMap.put(R.id.daltavia_dialog_manage_gift_wall, 10);
        viewIdMap.put(R.id.prostitutionButton, 11);
        viewIdMap.put(R.id.info_layout, 12);
        viewIdMap.put(R.id.daltavia_dialog_manage_name, 13);
        viewIdMap.put(R.id.iv_luck_star, 14);
        viewIdMap.put(R.id.daltavia_dialog_manage_detail_layout, 15);
        viewIdMap.put(R.id.rl_gravity_level, 16);
        viewIdMap.put(R.id.iv_gravity_level, 17);
        viewIdMap.put(R.id.tv_gravity_level, 18);
        viewIdMap.put(R.id.noble_image, 19);
        viewIdMap.put(R.id.authIcon, 20);
        viewIdMap.put(R.id.daltavia_dialog_manage_vip, 21);
        viewIdMap.put(R.id.daltavia_dialog_manage_sex_layout, 22);
        viewIdMap.put(R.id.daltavia_dialog_manage_sex, 23);
        viewIdMap.put(R.id.daltavia_dialog_manage_age, 24);
        viewIdMap.put(R.id.daltavia_dialog_manage_height, 25);
        viewIdMap.put(R.id.daltavia_dialog_manage_province_layout, 26);
        viewIdMap.put(R.id.daltavia_dialog_manage_province_icon, 27);
        viewIdMap.put(R.id.daltavia_dialog_manage_province, 28);
        viewIdMap.put(R.id.daltavia_dialog_manage_income, 29);
        viewIdMap.put(R.id.daltavia_dialog_manage_team_name, 30);
        viewIdMap.put(R.id.rl_manage_team_info, 31);
        viewIdMap.put(R.id.iv_team_avatar, 32);
        viewIdMap.put(R.id.tv_team_name, 33);
        viewIdMap.put(R.id.tv_team_content, 34);
        viewIdMap.put(R.id.tv_my_team, 35);
        viewIdMap.put(R.id.daltavia_dialog_manage_xuanyan, 36);
        viewIdMap.put(R.id.gift_wall_sv, 37);
        viewIdMap.put(R.id.gift_wall_rv, 38);
        viewIdMap.put(R.id.image_bubble, 39);
        viewIdMap.put(R.id.gradeLayout, 40);
        viewIdMap.put(R.id.honorLayout, 41);
        viewIdMap.put(R.id.tv_honor_title, 42);
        viewIdMap.put(R.id.iv_honor, 43);
        viewIdMap.put(R.id.pb_honor, 44);
        viewIdMap.put(R.id.tv_honor_rose_count, 45);
        viewIdMap.put(R.id.likeLayout, 46);
        viewIdMap.put(R.id.tv_like_title, 47);
        viewIdMap.put(R.id.iv_like, 48);
        viewIdMap.put(R.id.pb_like, 49);
        viewIdMap.put(R.id.tv_like_rose_count, 50);
        viewIdMap.put(R.id.btnLayout, 51);
        viewIdMap.put(R.id.daltavia_dialog_manage_chat, 52);
        viewIdMap.put(R.id.daltavia_dialog_manage_live, 53);
        viewIdMap.put(R.id.daltavia_dialog_manage_wreaths_buy, 54);
        viewIdMap.put(R.id.daltavia_dialog_manage_wreaths_update, 55);
        viewIdMap.put(R.id.daltavia_dialog_manage_divider, 56);
        viewIdMap.put(R.id.daltavia_dialog_manage_bottom_layout, 57);
        viewIdMap.put(R.id.daltavia_dialog_manage_at, 58);
        viewIdMap.put(R.id.daltavia_dialog_manage_gift, 59);
        viewIdMap.put(R.id.daltavia_dialog_manage_avatar, 60);
        viewIdMap.put(R.id.progressBar, 61);
    }

    /**
     * 62 slots cover the 61 mapped ids plus slot 0 for the root; adding an id to viewIdMap
     * requires raising this count above its index.
     */
    public DaltaviaLiveDialogSyriVelMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 62, includedLayouts, viewIdMap));
    }
    /**
     * Each cast lines up with a base constructor parameter of the same position. For example,
     * authIcon is mapped to slot 20 and bindings[20] is the authIcon parameter, while the final
     * argument, bindings[0], becomes rootLayout. Because many parameters are TextView, a swapped
     * slot still compiles and shows up only as the wrong view at runtime. The 0 is the local field
     * count.
     */
    public DaltaviaLiveDialogSyriVelMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[51]
            , (androidx.recyclerview.widget.RecyclerView) bindings[38]
            , (android.widget.HorizontalScrollView) bindings[37]
            , (android.widget.LinearLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (com.daltavia.ui.base.view.CustomPromptBubbleView) bindings[39]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ProgressBar) bindings[44]
            , (android.widget.ProgressBar) bindings[49]
            , (com.daltavia.view.common.Loading) bindings[61]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[24]
            , (android.widget.Button) bindings[58]
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[60]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[52]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[56]
            , (android.widget.Button) bindings[59]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[29]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[27]
            , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[26]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[23]
            , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[22]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the tag that marked the root view during mapping.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that it can be found again from that view.
        setRootTag(root);
        // Runs last so that every final view field is assigned before the first rebind is
        // requested.
        invalidateAll();
    }

    /**
     * Locking matches the writers of mDirtyFlags, so a change made on another thread is visible
     * here; any non-zero value counts as pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is raised before requestRebind so that work is already recorded when the scheduled
     * pass runs; this replaces the initial -1L with 0x1L.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Accepts every variable id by returning true, without keeping the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No local fields are observed, so this never asks for a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound, so a pass only resets the flag to 0 under the lock, which makes
     * hasPendingBindings return false.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        return;
    }

}
