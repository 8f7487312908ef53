/*
 * Turns the inflated view tree of a large layout into typed references. Slots 3 to 75 are filled
 * by id and slots 0 to 2 without one, and every slot is cast and handed to the superclass
 * constructor in that constructor's parameter order. No data is bound, since there are no
 * variables and no observed fields, so the class tracks only a single dirty bit. Construction runs
 * mapBindings, the casting constructor, tag resets on three views, setRootTag and finally
 * invalidateAll, which leaves a rebind pending until executeBindings clears the flag.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DaltaviaLiveDialogManageViewBindingImpl extends DaltaviaLiveDialogManageViewBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids take slots 3 to 75, one slot each. Slots 0, 1 and 2 have no entry here, so
        // mapBindings has to fill them without an id lookup. Each number must match the index the
        // constructor later casts from.
        sViewsWithIds.put(cn.iyidui.R.id.layout_singles_team_pink, 3);
        sViewsWithIds.put(cn.iyidui.R.id.layout_singles_team_grey, 4);
        sViewsWithIds.put(cn.iyidui.R.id.layout_rose, 5);
        sViewsWithIds.put(cn.iyidui.R.id.layout_public_time, 6);
        sViewsWithIds.put(cn.iyidui.R.id.layout_private_time, 7);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_view, 8);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_layout, 9);
        sViewsWithIds.put(cn.iyidui.R.id.noble_image, 10);
        sViewsWithIds.put(cn.iyidui.R.id.moreManage, 11);
        sViewsWithIds.put(cn.iyidui.R.id.tv_dialog_manage_mic, 12);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_button, 13);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_close, 14);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_relation, 15);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_friend_wall, 16);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_guard, 17);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_gift_wall, 18);
        sViewsWithIds.put(cn.iyidui.R.id.prostitutionButton, 19);
        sViewsWithIds.put(cn.iyidui.R.id.info_layout, 20);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_name, 21);
        sViewsWithIds.put(cn.iyidui.R.id.iv_luck_star, 22);
        sViewsWithIds.put(cn.iyidui.R.id.lcrsv_follow, 23);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_detail_layout, 24);
        sViewsWithIds.put(cn.iyidui.R.id.rl_gravity_level, 25);
        sViewsWithIds.put(cn.iyidui.R.id.iv_gravity_level, 26);
        sViewsWithIds.put(cn.iyidui.R.id.tv_gravity_leve, 27);
        sViewsWithIds.put(cn.iyidui.R.id.noble_icon, 28);
        sViewsWithIds.put(cn.iyidui.R.id.authIcon, 29);
        sViewsWithIds.put(cn.iyidui.R.id.iv_talent_guest, 30);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_vip, 31);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_sex_layout, 32);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_sex, 33);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_age, 34);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_height, 35);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_province_layout, 36);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_province_icon, 37);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_province, 38);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_income, 39);
        sViewsWithIds.put(cn.iyidui.R.id.rl_manage_team_info, 40);
        sViewsWithIds.put(cn.iyidui.R.id.iv_team_avatar, 41);
        sViewsWithIds.put(cn.iyidui.R.id.tv_small_team_name, 42);
        sViewsWithIds.put(cn.iyidui.R.id.tv_team_content, 43);
        sViewsWithIds.put(cn.iyidui.R.id.tv_my_team, 44);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_xuanyan, 45);
        sViewsWithIds.put(cn.iyidui.R.id.gift_wall_sv, 46);
        sViewsWithIds.put(cn.iyidui.R.id.gift_wall_rv, 47);
        sViewsWithIds.put(cn.iyidui.R.id.image_bubble, 48);
        sViewsWithIds.put(cn.iyidui.R.id.gradeLayout, 49);
        sViewsWithIds.put(cn.iyidui.R.id.honorLayout, 50);
        sViewsWithIds.put(cn.iyidui.R.id.tv_honor_title, 51);
        sViewsWithIds.put(cn.iyidui.R.id.iv_honor, 52);
        sViewsWithIds.put(cn.iyidui.R.id.pb_honor, 53);
        sViewsWithIds.put(cn.iyidui.R.id.tv_honor_rose_count, 54);
        sViewsWithIds.put(cn.iyidui.R.id.likeLayout, 55);
        sViewsWithIds.put(cn.iyidui.R.id.tv_like_title, 56);
        sViewsWithIds.put(cn.iyidui.R.id.iv_like, 57);
        sViewsWithIds.put(cn.iyidui.R.id.pb_like, 58);
        sViewsWithIds.put(cn.iyidui.R.id.tv_like_rose_count, 59);
        sViewsWithIds.put(cn.iyidui.R.id.btnLayout, 60);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_chat, 61);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_live, 62);
        sViewsWithIds.put(cn.iyidui.R.id.layout_elope, 63);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_elope, 64);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_elope_price, 65);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_wreaths_buy, 66);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_wreaths_update, 67);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_divider, 68);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_bottom_layout, 69);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_at, 70);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_gift, 71);
        sViewsWithIds.put(cn.iyidui.R.id.daltavia_dialog_manage_avatar, 72);
        sViewsWithIds.put(cn.iyidui.R.id.tv_dialog_switch_mic, 73);
        sViewsWithIds.put(cn.iyidui.R.id.rl_guest, 74);
        sViewsWithIds.put(cn.iyidui.R.id.progressBar, 75);
    }
    /**
     * Holds slot 2 as a LinearLayout. It is kept in this class rather than passed to the
     * superclass.
     */
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public DaltaviaLiveDialogManageViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 76 is the array length, one more than the highest slot, 75.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 76, sIncludes, sViewsWithIds));
    }
    public DaltaviaLiveDialogManageViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, so the slot numbers jump
        // around: slot 0 is the second-to-last argument and slot 1 is cast to a LinearLayout in
        // the middle. If a slot number changes in sViewsWithIds, the matching index here must
        // change too. Otherwise a view of the wrong type reaches a cast and ClassCastException is
        // thrown during construction, or the wrong view of the right type is bound without any
        // error.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[29]
            , (android.widget.LinearLayout) bindings[60]
            , (androidx.recyclerview.widget.RecyclerView) bindings[47]
            , (android.widget.HorizontalScrollView) bindings[46]
            , (android.widget.LinearLayout) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (com.daltavia.ui.base.view.CustomPromptBubbleView) bindings[48]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.LinearLayout) bindings[63]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (com.daltavia.ui.me.view.LiveCardRelationStatusView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ProgressBar) bindings[53]
            , (android.widget.ProgressBar) bindings[58]
            , (com.daltavia.view.common.Loading) bindings[75]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[74]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[34]
            , (android.widget.Button) bindings[70]
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[72]
            , (android.widget.LinearLayout) bindings[69]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[61]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[24]
            , (android.view.View) bindings[68]
            , (android.widget.TextView) bindings[16]
            , (android.widget.Button) bindings[71]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[39]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[38]
            , (android.widget.ImageView) bindings[37]
            , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[36]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[33]
            , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[32]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[45]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[8]
            );
        // This line, the reset of mboundView0 below and the reset of likeIcon are the only tag
        // resets here. gravityLevelIcon and likeIcon are inherited fields, not declared in this
        // class.
        this.gravityLevelIcon.setTag(null);
        // Slot 2 has no id entry, so it must be found without one. If the layout lacked that view,
        // the slot would be null and the setTag call below would throw NullPointerException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[2];
        this.mboundView0.setTag(null);
        this.likeIcon.setTag(null);
        // Stores this binding on the root so it can be retrieved from that view later. It runs
        // only after every view field has been assigned.
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1 and requests a rebind, so a new binding
        // reports pending bindings until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used, because there are no variables or observed fields to
                // track separately.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock. It asks ViewDataBinding to schedule executeBindings instead of
        // running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variable fields, so every id is accepted and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given a local field count of 0, so no observed field exists and no
        // change is ever handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Uses the same lock as invalidateAll and hasPendingBindings, so a write from one
            // thread is seen by a read on another.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
