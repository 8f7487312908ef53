/*
 * Binds an item layout's views to typed fields. At construction it maps each listed view id once,
 * passes the views to the parent binding in a fixed order, and binds the included album layout as
 * its own binding. The layout declares no variables or observed fields. The dirty-flag cycle
 * therefore only records that a rebind was requested and clears that flag when bindings execute,
 * and no view is changed there.
 */
package com.daltavia.feature.home.guest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class HomeGuestItemMemberBindingImpl extends HomeGuestItemMemberBinding {

  /**
   * Null because the album layout is found by its id in the map below and bound in the
   * constructor, not through an include table.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array mapBindings fills. Slot 0 is kept for the root,
    // so the ids take slots 1 to 38. That is why 39 slots are requested below and why the
    // constructor reads bindings[1] through bindings[38].
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.frame_layout, 1);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.check_box, 2);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.svga_effect_button, 3);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.wave_view, 4);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.gender_icon, 5);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.level_icon, 6);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.vip_icon, 7);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.cover_image, 8);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.name_text, 9);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.mark_icon, 10);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.badge_icon, 11);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.header_layout, 12);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.height_info_view, 13);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.age_info_view, 14);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.income_info_view, 15);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.tag_layout, 16);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.flag_icon, 17);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.album_binding, 18);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.avatar_layout, 19);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.content_layout, 20);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.row_layout, 21);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.bottom_layout, 22);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.info_layout, 23);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.tags_layout, 24);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.action_layout, 25);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.live_video_view, 26);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.second_live_video_view, 27);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.live_text, 28);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.tag_scroll_view, 29);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.distance_text, 30);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.online_text, 31);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.profession_text, 32);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.status_text, 33);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.desc_text, 34);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.price_text, 35);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.tip_text, 36);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.chat_icon, 37);
    sViewsWithIds.put(com.daltavia.feature.home.guest.R.id.vip_label, 38);
  }

  /**
   * The root LinearLayout, taken from slot 0.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * Any nonzero value means a rebind is pending; it starts with all bits set and is reset to 1 by
   * invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1L;

  public HomeGuestItemMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Scans the root once to fill 39 slots, then hands the array to the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
  }

  private HomeGuestItemMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed fields, which matches an onFieldChange that handles none.
    // Each cast must match the class of the view in that slot, or a ClassCastException is thrown
    // when the item is built.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.CheckBox) bindings[2]
        , (com.daltavia.core.uikit.view.UiKitSvgaEffectButton) bindings[3]
        , (com.daltavia.core.uikit.view.UiKitWaveView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.RelativeLayout) bindings[12]
        , (com.daltavia.feature.home.guest.view.HomeBaseInfoView) bindings[13]
        , (com.daltavia.feature.home.guest.view.HomeBaseInfoView) bindings[14]
        , (com.daltavia.feature.home.guest.view.HomeBaseInfoView) bindings[15]
        , (com.daltavia.core.uikit.view.BaseFlowLayout) bindings[16]
        , (android.widget.ImageView) bindings[17]
        , (HomeGuestItemMemberListAlbumBinding) bind(bindingComponent, (View) bindings[18], com.daltavia.feature.home.guest.R.layout.home_guest_item_member_list_album)
        , (android.widget.RelativeLayout) bindings[19]
        , (android.widget.RelativeLayout) bindings[20]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[23]
        , (android.widget.LinearLayout) bindings[24]
        , (android.widget.LinearLayout) bindings[25]
        , (com.daltavia.core.uikit.view.UiKitLiveVideoSvgView) bindings[26]
        , (com.daltavia.core.uikit.view.UiKitLiveVideoSvgView) bindings[27]
        , (android.widget.TextView) bindings[28]
        , (android.widget.HorizontalScrollView) bindings[29]
        , (android.widget.TextView) bindings[30]
        , (android.widget.TextView) bindings[31]
        , (android.widget.TextView) bindings[32]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[34]
        , (android.widget.TextView) bindings[35]
        , (android.widget.TextView) bindings[36]
        , (android.widget.ImageView) bindings[37]
        , (android.widget.ImageView) bindings[38]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's own tag after mapping; setRootTag then stores this binding on the root so
    // it can be found again from that view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // This lock pairs with those in hasPendingBindings and executeBindings, so the flag is always
    // read and written under the same monitor.
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Asks the base class to run executeBindings later rather than binding at once.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from invalidateAll until executeBindings clears the flag.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist here, so any id is accepted and nothing is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, no change ever needs a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the flag: with no variables, no view is updated.
      mDirtyFlags = 0;
    }
  }
}
