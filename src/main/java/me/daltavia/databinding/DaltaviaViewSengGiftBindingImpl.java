/*
 * Concrete binding for a layout with 54 identified child views. A static table gives those ids
 * slots 1 to 54, and mapBindings fills a 55-slot array with the root at slot 0. The second
 * constructor casts every slot, each exactly once, into the arguments of
 * DaltaviaViewSengGiftBinding's constructor. It then clears a tag, records this binding on the
 * root and requests a first rebind. executeBindings only resets the dirty flag, and that flag is
 * the only shared state, guarded by the instance lock.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DaltaviaViewSengGiftBindingImpl extends DaltaviaViewSengGiftBinding {

  /**
   * With no included-layout table, mapBindings resolves views only through sViewsWithIds.
   */
  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each child view id to its slot in the bindings array. The constructor indexes by slot,
   * not by id, so changing a number here must be mirrored in the casts below.
   */
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slot numbers run from 1 to 54 in order. Slot 0 is reserved for the root, which has no entry
    // here.
    sViewsWithIds.put(cn.iyidui.R.id.daltavia_item_gift_top, 1);
    sViewsWithIds.put(cn.iyidui.R.id.operationBanner, 2);
    sViewsWithIds.put(cn.iyidui.R.id.layout_float_dialog, 3);
    sViewsWithIds.put(cn.iyidui.R.id.layout_gift_set, 4);
    sViewsWithIds.put(cn.iyidui.R.id.gift_set_bg, 5);
    sViewsWithIds.put(cn.iyidui.R.id.gift_set_title, 6);
    sViewsWithIds.put(cn.iyidui.R.id.gift_set_detail, 7);
    sViewsWithIds.put(cn.iyidui.R.id.gift_set_send, 8);
    sViewsWithIds.put(cn.iyidui.R.id.gift_set_text, 9);
    sViewsWithIds.put(cn.iyidui.R.id.daltavia_item_gift_bottom, 10);
    sViewsWithIds.put(cn.iyidui.R.id.rl_gravity_level, 11);
    sViewsWithIds.put(cn.iyidui.R.id.rl_gravity, 12);
    sViewsWithIds.put(cn.iyidui.R.id.iv_gravity_level, 13);
    sViewsWithIds.put(cn.iyidui.R.id.tv_gravity_leve, 14);
    sViewsWithIds.put(cn.iyidui.R.id.tv_gravity, 15);
    sViewsWithIds.put(cn.iyidui.R.id.progress, 16);
    sViewsWithIds.put(cn.iyidui.R.id.tv_interests, 17);
    sViewsWithIds.put(cn.iyidui.R.id.gravity_view, 18);
    sViewsWithIds.put(cn.iyidui.R.id.tv_upgrade, 19);
    sViewsWithIds.put(cn.iyidui.R.id.targetLayout, 20);
    sViewsWithIds.put(cn.iyidui.R.id.targetMain, 21);
    sViewsWithIds.put(cn.iyidui.R.id.rl_recycler_root, 22);
    sViewsWithIds.put(cn.iyidui.R.id.ll_old_send_gif, 23);
    sViewsWithIds.put(cn.iyidui.R.id.targetAvatar, 24);
    sViewsWithIds.put(cn.iyidui.R.id.targetNick, 25);
    sViewsWithIds.put(cn.iyidui.R.id.ll_switch, 26);
    sViewsWithIds.put(cn.iyidui.R.id.sendGiftDesc, 27);
    sViewsWithIds.put(cn.iyidui.R.id.ll_new_send_gif, 28);
    sViewsWithIds.put(cn.iyidui.R.id.ll_new_recycler, 29);
    sViewsWithIds.put(cn.iyidui.R.id.ll_new_Switch, 30);
    sViewsWithIds.put(cn.iyidui.R.id.textMemberInfo, 31);
    sViewsWithIds.put(cn.iyidui.R.id.layoutGiftList, 32);
    // Slots 33 to 36 are cast to GiftClassicAndExclusiveTabView and slot 37 to
    // GiftRucksackTabView, so these ids must name views of those classes.
    sViewsWithIds.put(cn.iyidui.R.id.classicTab, 33);
    sViewsWithIds.put(cn.iyidui.R.id.exclusiveTab, 34);
    sViewsWithIds.put(cn.iyidui.R.id.avatarTab, 35);
    sViewsWithIds.put(cn.iyidui.R.id.playTab, 36);
    sViewsWithIds.put(cn.iyidui.R.id.ruckSackTab, 37);
    sViewsWithIds.put(cn.iyidui.R.id.attention_tv, 38);
    sViewsWithIds.put(cn.iyidui.R.id.tv_gift_set_tips, 39);
    sViewsWithIds.put(cn.iyidui.R.id.tv_popup_update, 40);
    sViewsWithIds.put(cn.iyidui.R.id.rl_tabs_panel, 41);
    sViewsWithIds.put(cn.iyidui.R.id.tvCallGiftRoseCount, 42);
    sViewsWithIds.put(cn.iyidui.R.id.tvClassicTab, 43);
    sViewsWithIds.put(cn.iyidui.R.id.tvExclusiveTab, 44);
    sViewsWithIds.put(cn.iyidui.R.id.tv_has_new_exclusive_gift, 45);
    sViewsWithIds.put(cn.iyidui.R.id.tvAvatarTab, 46);
    sViewsWithIds.put(cn.iyidui.R.id.tvPlayTab, 47);
    sViewsWithIds.put(cn.iyidui.R.id.tv_has_new_avatar_gift, 48);
    sViewsWithIds.put(cn.iyidui.R.id.tvNewRelationTab, 49);
    sViewsWithIds.put(cn.iyidui.R.id.tv_has_new_nametemplate_gift, 50);
    sViewsWithIds.put(cn.iyidui.R.id.tvRucksackTab, 51);
    sViewsWithIds.put(cn.iyidui.R.id.tvHasNewRucksackGift, 52);
    sViewsWithIds.put(cn.iyidui.R.id.buy_rose, 53);
    // The highest slot is 54, which fixes the array size of 55 passed to mapBindings.
    sViewsWithIds.put(cn.iyidui.R.id.daltavia_item_gift_amount, 54);
  }

  /**
   * Builds the slot array from the inflated tree and hands it to the second constructor. A size
   * below 55 would leave slot 54 outside the array.
   */
  public DaltaviaViewSengGiftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
  }
  public DaltaviaViewSengGiftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the base constructor's parameter order, not slot order. For example,
    // attention_tv (slot 38) is the first view argument, tv_popup_update (slot 40) the 49th, and
    // the RelativeLayout in slot 0 the 52nd. A view whose class differs from its cast throws
    // ClassCastException here.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[38]
        , (com.daltavia.ui.gift.widget.GiftClassicAndExclusiveTabView) bindings[35]
        , (android.widget.TextView) bindings[53]
        , (com.daltavia.ui.gift.widget.GiftClassicAndExclusiveTabView) bindings[33]
        , (com.daltavia.ui.gift.widget.GiftClassicAndExclusiveTabView) bindings[34]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.ImageView) bindings[6]
        , (android.view.View) bindings[18]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[32]
        , (android.widget.RelativeLayout) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[29]
        , (android.widget.RelativeLayout) bindings[28]
        , (android.widget.LinearLayout) bindings[30]
        , (android.widget.LinearLayout) bindings[23]
        , (android.widget.LinearLayout) bindings[26]
        , (com.daltavia.ui.live.base.view.VideoRoomBannerPagerView) bindings[2]
        , (com.daltavia.ui.gift.widget.GiftClassicAndExclusiveTabView) bindings[36]
        , (android.widget.ProgressBar) bindings[16]
        , (android.widget.RelativeLayout) bindings[12]
        , (android.widget.RelativeLayout) bindings[11]
        , (android.widget.RelativeLayout) bindings[22]
        , (android.widget.RelativeLayout) bindings[41]
        , (com.daltavia.ui.gift.widget.GiftRucksackTabView) bindings[37]
        , (android.widget.TextView) bindings[27]
        , (android.widget.ImageView) bindings[24]
        , (android.widget.RelativeLayout) bindings[20]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[31]
        , (android.widget.TextView) bindings[46]
        , (android.widget.TextView) bindings[42]
        , (android.widget.TextView) bindings[43]
        , (android.widget.TextView) bindings[44]
        , (android.widget.TextView) bindings[39]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[48]
        , (android.widget.TextView) bindings[45]
        , (android.widget.TextView) bindings[50]
        , (android.widget.TextView) bindings[52]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[49]
        , (android.widget.TextView) bindings[47]
        , (android.widget.TextView) bindings[40]
        , (android.widget.TextView) bindings[51]
        , (android.widget.TextView) bindings[19]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[54]
        , (android.widget.RelativeLayout) bindings[10]
        , (android.widget.FrameLayout) bindings[1]
        );
    // Clears rootLayout's tag, then setRootTag records this binding on the root view so it can be
    // read back from that view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs after every field is assigned. It leaves mDirtyFlags at 1, replacing the all-ones value
    // its initializer set once super() returned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Writes under the instance lock shared with hasPendingBindings and executeBindings.
    // requestRebind is called after the lock is released.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Returns true from construction, or from any invalidateAll, until the next executeBindings. 0
    // is the only idle value.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable is kept, and every id is reported as handled.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, since the constructor passes a count of 0, so changes never mark the
    // binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    // Only clears the flag, so views keep whatever values the layout or callers give them.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
