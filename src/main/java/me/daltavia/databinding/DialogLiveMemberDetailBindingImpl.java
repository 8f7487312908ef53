/*
 * Turns an inflated dialog layout into typed view references. The layout binds no data
 * expressions, so after construction the only work left is tracking a dirty flag. The static block
 * gives each view resource id a fixed slot. The two-argument constructor has mapBindings fill a
 * slot array by walking the view tree, and the three-argument constructor casts each slot to its
 * view type and passes it to the superclass in the order that constructor declares its parameters.
 * invalidateAll sets the flag and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is set.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DialogLiveMemberDetailBindingImpl extends DialogLiveMemberDetailBinding  {

    /**
     * Null tells mapBindings there are no included layouts to bind, so no slot holds a nested
     * binding.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its index in the bindings array, and the constructor reads
        // the view back from that index. A slot number here and the index used in the super call
        // must change together. Slots 0 to 2 have no entry, so mapBindings finds those views
        // through the tags data binding puts on them in the layout rather than by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_singles_team_pink, 3);
        sViewsWithIds.put(R.id.layout_singles_team_grey, 4);
        sViewsWithIds.put(R.id.layout_rose, 5);
        sViewsWithIds.put(R.id.layout_public_time, 6);
        sViewsWithIds.put(R.id.layout_private_time, 7);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_layout, 8);
        sViewsWithIds.put(R.id.live_member_top_bg, 9);
        sViewsWithIds.put(R.id.noble_image, 10);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_close, 11);
        sViewsWithIds.put(R.id.layout_elope, 12);
        sViewsWithIds.put(R.id.layout_elope_red, 13);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_guard, 14);
        sViewsWithIds.put(R.id.prostitutionButton, 15);
        sViewsWithIds.put(R.id.info_layout, 16);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_name, 17);
        sViewsWithIds.put(R.id.iv_luck_star, 18);
        sViewsWithIds.put(R.id.lcrsv_follow, 19);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_detail_layout, 20);
        sViewsWithIds.put(R.id.rl_gravity_level, 21);
        sViewsWithIds.put(R.id.iv_gravity_level, 22);
        sViewsWithIds.put(R.id.tv_gravity_leve, 23);
        sViewsWithIds.put(R.id.noble_icon, 24);
        sViewsWithIds.put(R.id.authIcon, 25);
        sViewsWithIds.put(R.id.iv_talent_guest, 26);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_vip, 27);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_sex_layout, 28);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_sex, 29);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_age, 30);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_height, 31);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_province_layout, 32);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_province_icon, 33);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_province, 34);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_income, 35);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_xuanyan, 36);
        sViewsWithIds.put(R.id.live_member_layout_friend_info, 37);
        sViewsWithIds.put(R.id.live_member_layout_friend, 38);
        sViewsWithIds.put(R.id.live_member_friend_binding, 39);
        sViewsWithIds.put(R.id.live_member_friend_level, 40);
        sViewsWithIds.put(R.id.live_member_friend_upgrade, 41);
        sViewsWithIds.put(R.id.live_member_friend_layout_avatar, 42);
        sViewsWithIds.put(R.id.live_member_friend_relation_line, 43);
        sViewsWithIds.put(R.id.live_member_friend_my_avatar, 44);
        sViewsWithIds.put(R.id.live_member_friend_my_avatar_mask, 45);
        sViewsWithIds.put(R.id.live_member_friend_target_avatar, 46);
        sViewsWithIds.put(R.id.live_member_friend_layout_intimacy, 47);
        sViewsWithIds.put(R.id.live_member_friend_intimacy_key, 48);
        sViewsWithIds.put(R.id.live_member_friend_intimacy_value, 49);
        sViewsWithIds.put(R.id.live_member_friend_intimacy_line, 50);
        sViewsWithIds.put(R.id.live_member_friend_intimacy_binding, 51);
        sViewsWithIds.put(R.id.image_blessed_bag, 52);
        sViewsWithIds.put(R.id.number_blessed_bag, 53);
        sViewsWithIds.put(R.id.live_member_friend_line, 54);
        sViewsWithIds.put(R.id.blessed_bag_state, 55);
        sViewsWithIds.put(R.id.progress, 56);
        sViewsWithIds.put(R.id.live_member_friend_text, 57);
        sViewsWithIds.put(R.id.view_blessed_bag, 58);
        sViewsWithIds.put(R.id.live_member_friend_wall, 59);
        sViewsWithIds.put(R.id.live_member_friend_wall_name, 60);
        sViewsWithIds.put(R.id.live_member_friend_wall_arrow, 61);
        sViewsWithIds.put(R.id.live_member_friend_wall_count, 62);
        sViewsWithIds.put(R.id.live_member_syrivel_wall, 63);
        sViewsWithIds.put(R.id.live_member_syrivel_wall_name, 64);
        sViewsWithIds.put(R.id.live_member_syrivel_wall_arrow, 65);
        sViewsWithIds.put(R.id.live_member_syrivel_wall_content, 66);
        sViewsWithIds.put(R.id.live_member_syrivel_wall_role, 67);
        sViewsWithIds.put(R.id.live_member_gift_wall, 68);
        sViewsWithIds.put(R.id.live_member_gift_wall_name, 69);
        sViewsWithIds.put(R.id.live_member_gift_wall_arrow, 70);
        sViewsWithIds.put(R.id.live_member_gift_wall_count, 71);
        sViewsWithIds.put(R.id.live_member_divider_line, 72);
        sViewsWithIds.put(R.id.btnLayout, 73);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_chat, 74);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_live, 75);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_wreaths, 76);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_wreaths_buy, 77);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_wreaths_update, 78);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_divider, 79);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_bottom_layout, 80);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_at, 81);
        sViewsWithIds.put(R.id.live_member_bottom_line1, 82);
        sViewsWithIds.put(R.id.live_member_add_friend, 83);
        sViewsWithIds.put(R.id.live_member_bottom_line2, 84);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_gift, 85);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_avatar, 86);
        sViewsWithIds.put(R.id.tv_dialog_switch_mic, 87);
        sViewsWithIds.put(R.id.live_member_guest_info, 88);
        sViewsWithIds.put(R.id.moreManage, 89);
        sViewsWithIds.put(R.id.reportManage, 90);
        sViewsWithIds.put(R.id.tv_dialog_manage_mic, 91);
        sViewsWithIds.put(R.id.daltavia_dialog_manage_button, 92);
        sViewsWithIds.put(R.id.rl_guest, 93);
        sViewsWithIds.put(R.id.progressBar, 94);
        // The highest slot is 96, so the array size passed to mapBindings must stay at 97. A new
        // id needs slot 97 and the size raised to 98.
        sViewsWithIds.put(R.id.live_member_manage_actions_layout, 95);
        sViewsWithIds.put(R.id.live_member_extra_actions_layout, 96);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    /**
     * Walks the view tree under root once, storing each view found by id or tag into the slot
     * chosen above. It then delegates, so every field is set from that one array.
     */
    public DialogLiveMemberDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 97 is the slot count and must exceed the largest index used in sViewsWithIds and in
        // the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 97, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument takes the view at a fixed slot and casts it to the type the superclass
     * parameter expects. For example, R.id.authIcon is put at slot 25, so the first view argument
     * is bindings[25] cast to ImageView. If the layout's view at a slot has another type, the cast
     * throws ClassCastException here, when the binding is created.
     */
    public DialogLiveMemberDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which matches onFieldChange never
        // reacting to a change. Argument order follows the superclass constructor, not slot order,
        // so reordering these lines would hand views to the wrong fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[25]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[55]
            , (android.widget.LinearLayout) bindings[73]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[26]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (com.daltavia.ui.me.view.LiveCardRelationStatusView) bindings[19]
            , (android.widget.TextView) bindings[83]
            , (android.view.View) bindings[82]
            , (android.view.View) bindings[84]
            , (android.view.View) bindings[72]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[39]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[49]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.TextView) bindings[40]
            , (android.view.View) bindings[54]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.TextView) bindings[57]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[41]
            , (com.daltavia.core.uikit.view.stateview.StateConstraintLayout) bindings[59]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[60]
            , (com.daltavia.core.uikit.view.stateview.StateConstraintLayout) bindings[68]
            , (android.widget.ImageView) bindings[70]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[69]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[88]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (com.daltavia.core.uikit.view.stateview.StateConstraintLayout) bindings[63]
            , (android.widget.ImageView) bindings[65]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[67]
            , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[89]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[10]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[53]
            , (android.widget.ProgressBar) bindings[56]
            , (com.daltavia.view.common.Loading) bindings[94]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[15]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[90]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[93]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[91]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[87]
            , (android.widget.TextView) bindings[23]
            , (android.view.View) bindings[58]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[81]
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[86]
            , (android.widget.LinearLayout) bindings[80]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[92]
            , (android.widget.TextView) bindings[74]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[20]
            , (android.view.View) bindings[79]
            , (android.widget.LinearLayout) bindings[85]
            , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[14]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[31]
            , (android.widget.TextView) bindings[35]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[34]
            , (android.widget.ImageView) bindings[33]
            , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[32]
            , (android.widget.ImageView) bindings[29]
            , (com.daltavia.core.uikit.view.stateview.StateLinearLayout) bindings[28]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[77]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[36]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[95]
            , (android.widget.LinearLayout) bindings[96]
            );
        // Setting these tags to null leaves each view's tag free for other use once the slot array
        // has been built.
        this.linearR0.setTag(null);
        // Slot 2 is not among the views passed to the superclass, so this field is the only
        // reference the binding keeps to that view.
        this.rootLayout = (android.widget.LinearLayout) bindings[2];
        this.rootLayout.setTag(null);
        this.relativeD1.setTag(null);
        // Tags root with this binding, so the binding can be found again later from the root view.
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones. It narrows the flag to
        // the single bit 0x1 and asks for a first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with the ones in hasPendingBindings and executeBindings, so a rebind
        // request and a flag clear on different threads see one consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending. That holds from construction until
            // executeBindings runs, because invalidateAll leaves the flag at 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expression in the layout needs evaluating, so the pass only marks everything
            // clean. Views keep whatever the layout gave them at inflation.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is held, so nothing is stored. The value passed in is ignored and the result
        // is true for every variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields there is no localFieldId to handle, so every callback returns
        // false and none triggers a rebind.
        return false;
    }


    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
