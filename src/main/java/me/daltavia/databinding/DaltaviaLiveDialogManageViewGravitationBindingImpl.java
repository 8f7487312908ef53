/*
 * Turns an inflated dialog layout into a binding object that holds direct references to its views,
 * with no data expressions to evaluate. A static table maps each view id to a slot, mapBindings
 * fills an array of slots from the view tree, and the second constructor hands those slots to the
 * superclass in its parameter order. The dirty flag, guarded by the instance lock, is the only
 * mutable state: invalidateAll sets it and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DaltaviaLiveDialogManageViewGravitationBindingImpl extends DaltaviaLiveDialogManageViewGravitationBinding  {

    /**
     * Null tells mapBindings there are no included layouts to turn into child bindings, so every
     * slot it fills holds a plain view.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Keys are view resource ids and values are slot indexes into the array that mapBindings
     * returns; slot 0 has no entry because it holds the root view.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    // non-zero while a rebind is pending
    public long mDirtyFlags = -1L;
    static {
        // Indexes run from 1 to 53 with no gaps or repeats, and each one must agree with the cast
        // at the same index in the second constructor; moving an entry without updating that cast
        // hands the wrong view to the superclass.
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_layout, 1);
        viewIdMap.put(cn.iyidui.R.id.noble_image, 2);
        viewIdMap.put(cn.iyidui.R.id.moreManage, 3);
        viewIdMap.put(cn.iyidui.R.id.tv_dialog_manage_mic, 4);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_button, 5);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_friend_wall, 6);
        viewIdMap.put(cn.iyidui.R.id.tvGravitationRank, 7);
        viewIdMap.put(cn.iyidui.R.id.ivGravitationRank, 8);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_guard, 9);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_gift_wall, 10);
        viewIdMap.put(cn.iyidui.R.id.guestInfoButton, 11);
        viewIdMap.put(cn.iyidui.R.id.prostitutionButton, 12);
        viewIdMap.put(cn.iyidui.R.id.text_remarks, 13);
        viewIdMap.put(cn.iyidui.R.id.info_layout, 14);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_name, 15);
        viewIdMap.put(cn.iyidui.R.id.iv_luck_star, 16);
        viewIdMap.put(cn.iyidui.R.id.lcrsv_follow, 17);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_detail_layout, 18);
        viewIdMap.put(cn.iyidui.R.id.rl_gravity_level, 19);
        viewIdMap.put(cn.iyidui.R.id.iv_gravity_level, 20);
        viewIdMap.put(cn.iyidui.R.id.tv_gravity_level, 21);
        viewIdMap.put(cn.iyidui.R.id.noble_icon, 22);
        viewIdMap.put(cn.iyidui.R.id.authIcon, 23);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_vip, 24);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_sex_layout, 25);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_sex, 26);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_age, 27);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_height, 28);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_province_layout, 29);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_province_icon, 30);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_province, 31);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_income, 32);
        viewIdMap.put(cn.iyidui.R.id.rl_manage_team_info, 33);
        viewIdMap.put(cn.iyidui.R.id.iv_team_avatar, 34);
        viewIdMap.put(cn.iyidui.R.id.tv_team_name, 35);
        viewIdMap.put(cn.iyidui.R.id.tv_team_content, 36);
        viewIdMap.put(cn.iyidui.R.id.tv_my_team, 37);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_xuanyan, 38);
        viewIdMap.put(cn.iyidui.R.id.gift_wall_sv, 39);
        viewIdMap.put(cn.iyidui.R.id.gift_wall_rv, 40);
        viewIdMap.put(cn.iyidui.R.id.image_bubble, 41);
        viewIdMap.put(cn.iyidui.R.id.btnLayout, 42);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_chat, 43);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_live, 44);
        viewIdMap.put(cn.iyidui.R.id.layout_wreath, 45);
        viewIdMap.put(cn.iyidui.R.id.send_wreath_tv, 46);
        viewIdMap.put(cn.iyidui.R.id.send_wreath_tv_update, 47);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_divider, 48);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_bottom_layout, 49);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_at, 50);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_gift, 51);
        viewIdMap.put(cn.iyidui.R.id.daltavia_dialog_manage_avatar, 52);
        viewIdMap.put(cn.iyidui.R.id.progressBar, 53);
    }

    /**
     * The slot count 54 is the 53 mapped ids plus slot 0 for the root, so the array must always be
     * longer than the highest index in viewIdMap.
     */
    public DaltaviaLiveDialogManageViewGravitationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, includedLayouts, viewIdMap));
    }
    /**
     * Casts each slot to its view type and passes the views by position, so the order must match
     * the superclass constructor exactly. For example, authIcon is mapped to slot 23, and
     * bindings[23] is the first view argument. A cast throws ClassCastException if the view in a
     * slot has another type. The 0 means no observable local fields are tracked.
     */
    public DaltaviaLiveDialogManageViewGravitationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[42]
            , (androidx.recyclerview.widget.RecyclerView) bindings[40]
            , (android.widget.HorizontalScrollView) bindings[39]
            , (android.widget.TextView) bindings[11]
            , (com.daltavia.ui.base.view.CustomPromptBubbleView) bindings[41]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.LinearLayout) bindings[45]
            , (com.daltavia.ui.me.view.LiveCardRelationStatusView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[2]
            , (com.daltavia.view.common.Loading) bindings[53]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[27]
            , (android.widget.Button) bindings[50]
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[52]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[43]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[48]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[51]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[32]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[30]
            , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[29]
            , (android.widget.ImageView) bindings[26]
            , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[38]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // rootLayout is the view from slot 0; clearing its tag removes the marker that identified
        // it as the root during mapping.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that the binding can later be looked up from
        // that view.
        setRootTag(root);
        // Marks the bindings dirty and requests the first rebind; it comes last so that every view
        // reference is already set before a rebind can run.
        invalidateAll();
    }

    /**
     * Reads the flag under the same lock the writers use, so a flag set on another thread is seen
     * here; there are no included layouts, so there are no child bindings to check.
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
     * Sets the single dirty bit before requesting the rebind, so the scheduled pass and any
     * hasPendingBindings call made in between both see pending work. The flag starts at -1L, with
     * every bit set, and this narrows it to 0x1L.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true for any variable id and stores nothing, because no binding expression here
     * reads a variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * With zero local fields nothing is observed, so no field change ever triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to evaluate, so a pass only clears the flag under the lock; after
     * that, hasPendingBindings returns false until invalidateAll runs again.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        return;
    }

}
