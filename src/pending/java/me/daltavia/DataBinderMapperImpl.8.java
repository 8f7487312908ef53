package me.daltavia;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import me.daltavia.databinding.ViewVideoInviteNewDialogBindingImpl;
import me.daltavia.databinding.DaltaviaActivityCreateLiveBindingImpl;
import me.daltavia.databinding.DaltaviaActivityCreateLiveNewBindingImpl;
import me.daltavia.databinding.DaltaviaActivityProductRosesBindingImpl;
import me.daltavia.databinding.DaltaviaActivityStrictlySelectQualityGuestsBindingImpl;
import me.daltavia.databinding.DaltaviaActivityV2GiftGivingBindingImpl;
import me.daltavia.databinding.DaltaviaItemChooseRoseBindingImpl;
import me.daltavia.databinding.DaltaviaItemCreatMomentAddImgBindingImpl;
import me.daltavia.databinding.DaltaviaItemDialogViewBindingImpl;
import me.daltavia.databinding.DaltaviaItemGiftGivingBindingImpl;
import me.daltavia.databinding.DaltaviaItemGiftViewBindingImpl;
import me.daltavia.databinding.DaltaviaItemGuestInfoBindingImpl;
import me.daltavia.databinding.DaltaviaItemGuradianGift2BindingImpl;
import me.daltavia.databinding.DaltaviaItemGuradianGiftBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveAvatarLayoutBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveDynamicBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveDynamicMsgItemBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveDynamicMsgNoticeBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveHeaderAudienceItemBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveHeaderBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveMicApplyBindingImpl;
import me.daltavia.databinding.DaltaviaItemLiveStageBindingImpl;
import me.daltavia.databinding.DaltaviaItemMyTeamBindingImpl;
import me.daltavia.databinding.DaltaviaItemNaviBindingImpl;
import me.daltavia.databinding.DaltaviaItemNaviWhiteBindingImpl;
import me.daltavia.databinding.DaltaviaItemProductRoses1BindingImpl;
import me.daltavia.databinding.DaltaviaItemProductRosesBindingImpl;
import me.daltavia.databinding.DaltaviaItemProductVipBindingImpl;
import me.daltavia.databinding.DaltaviaItemSelfChooseDialogBindingImpl;
import me.daltavia.databinding.DaltaviaItemSidePkRoomListBindingImpl;
import me.daltavia.databinding.DaltaviaItemSingleTeamListBindingImpl;
import me.daltavia.databinding.DaltaviaItemTeamActiveMemberBindingImpl;
import me.daltavia.databinding.DaltaviaItemTeamBindingImpl;
import me.daltavia.databinding.DaltaviaItemTopGiftFloatBindingImpl;
import me.daltavia.databinding.DaltaviaItemTopGuardFloatBindingImpl;
import me.daltavia.databinding.DaltaviaItemTopSweetheartFloatBindingImpl;
import me.daltavia.databinding.DaltaviaItemV2GiftGivingBindingImpl;
import me.daltavia.databinding.DaltaviaItemVideoLiveQueuingListBindingImpl;
import me.daltavia.databinding.DaltaviaItemViewTextBindingImpl;
import me.daltavia.databinding.DaltaviaLiveDialogListViewBindingImpl;
import me.daltavia.databinding.DaltaviaLiveDialogManageViewBindingImpl;
import me.daltavia.databinding.DaltaviaLiveDialogManageViewGravitationBindingImpl;
import me.daltavia.databinding.DaltaviaLiveDialogSyriVelMemberBindingImpl;
import me.daltavia.databinding.DaltaviaRucksackItemGiftViewBindingImpl;
import me.daltavia.databinding.DaltaviaShowAddDataBindingImpl;
import me.daltavia.databinding.DaltaviaViewConversationGiftSendEffectBindingImpl;
import me.daltavia.databinding.DaltaviaViewCustomAvatarBindingImpl;
import me.daltavia.databinding.DaltaviaViewCustomCircleButtonBindingImpl;
import me.daltavia.databinding.DaltaviaViewCustomDialogContentBindingImpl;
import me.daltavia.databinding.DaltaviaViewCustomTextBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a layout id to a 1-based internal id that selects the case in one of the
   * createBindingXToY methods. 370 is only the starting capacity; a SparseIntArray grows as
   * entries are added.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(370);

  /**
   * Builds the binding for internal ids 301 to 350. Each case first requires the view's tag to be
   * exactly "layout/<layout name>_0" and throws IllegalArgumentException when it isn't, so a view
   * inflated from a different layout, or from a different variant of the same name, fails loudly
   * rather than getting a binding of the wrong class. The constant strings sit on the left of
   * equals, so a null tag is simply a mismatch here instead of a NullPointerException.
   */
  public final ViewDataBinding createBinding301To350(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Every case returns or throws, so control cannot fall through from one case into the next.
      case 301: {
        if ("layout/view_video_invite_new_dialog_0".equals(tag)) {
          return new ViewVideoInviteNewDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_video_invite_new_dialog is invalid. Received: " + tag);
      }
      case 302: {
        if ("layout/daltavia_activity_create_live_0".equals(tag)) {
          return new DaltaviaActivityCreateLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_activity_create_live is invalid. Received: " + tag);
      }
      case 303: {
        if ("layout/daltavia_activity_create_live_new_0".equals(tag)) {
          return new DaltaviaActivityCreateLiveNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_activity_create_live_new is invalid. Received: " + tag);
      }
      case 304: {
        if ("layout/daltavia_activity_product_roses_0".equals(tag)) {
          return new DaltaviaActivityProductRosesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_activity_product_roses is invalid. Received: " + tag);
      }
      case 305: {
        if ("layout/daltavia_activity_strictly_select_quality_guests_0".equals(tag)) {
          return new DaltaviaActivityStrictlySelectQualityGuestsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_activity_strictly_select_quality_guests is invalid. Received: " + tag);
      }
      case 306: {
        if ("layout/daltavia_activity_v2_gift_giving_0".equals(tag)) {
          return new DaltaviaActivityV2GiftGivingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_activity_v2_gift_giving is invalid. Received: " + tag);
      }
      case 307: {
        if ("layout/daltavia_item_choose_rose_0".equals(tag)) {
          return new DaltaviaItemChooseRoseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_choose_rose is invalid. Received: " + tag);
      }
      case 308: {
        if ("layout/daltavia_item_creat_moment_add_img_0".equals(tag)) {
          return new DaltaviaItemCreatMomentAddImgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_creat_moment_add_img is invalid. Received: " + tag);
      }
      case 309: {
        if ("layout/daltavia_item_dialog_view_0".equals(tag)) {
          return new DaltaviaItemDialogViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_dialog_view is invalid. Received: " + tag);
      }
      case 310: {
        if ("layout/daltavia_item_gift_giving_0".equals(tag)) {
          return new DaltaviaItemGiftGivingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_gift_giving is invalid. Received: " + tag);
      }
      case 311: {
        if ("layout/daltavia_item_gift_view_0".equals(tag)) {
          return new DaltaviaItemGiftViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_gift_view is invalid. Received: " + tag);
      }
      case 312: {
        if ("layout/daltavia_item_guest_info_0".equals(tag)) {
          return new DaltaviaItemGuestInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_guest_info is invalid. Received: " + tag);
      }
      case 313: {
        if ("layout/daltavia_item_guradian_gift_0".equals(tag)) {
          return new DaltaviaItemGuradianGiftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_guradian_gift is invalid. Received: " + tag);
      }
      case 314: {
        if ("layout/daltavia_item_guradian_gift2_0".equals(tag)) {
          return new DaltaviaItemGuradianGift2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_guradian_gift2 is invalid. Received: " + tag);
      }
      case 315: {
        if ("layout/daltavia_item_live_avatar_layout_0".equals(tag)) {
          return new DaltaviaItemLiveAvatarLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_avatar_layout is invalid. Received: " + tag);
      }
      case 316: {
        if ("layout/daltavia_item_live_dynamic_0".equals(tag)) {
          return new DaltaviaItemLiveDynamicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_dynamic is invalid. Received: " + tag);
      }
      case 317: {
        if ("layout/daltavia_item_live_dynamic_msg_item_0".equals(tag)) {
          return new DaltaviaItemLiveDynamicMsgItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_dynamic_msg_item is invalid. Received: " + tag);
      }
      case 318: {
        if ("layout/daltavia_item_live_dynamic_msg_notice_0".equals(tag)) {
          return new DaltaviaItemLiveDynamicMsgNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_dynamic_msg_notice is invalid. Received: " + tag);
      }
      case 319: {
        if ("layout/daltavia_item_live_header_0".equals(tag)) {
          return new DaltaviaItemLiveHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_header is invalid. Received: " + tag);
      }
      case 320: {
        if ("layout/daltavia_item_live_header_audience_item_0".equals(tag)) {
          return new DaltaviaItemLiveHeaderAudienceItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_header_audience_item is invalid. Received: " + tag);
      }
      case 321: {
        if ("layout/daltavia_item_live_mic_apply_0".equals(tag)) {
          return new DaltaviaItemLiveMicApplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_mic_apply is invalid. Received: " + tag);
      }
      case 322: {
        if ("layout/daltavia_item_live_stage_0".equals(tag)) {
          return new DaltaviaItemLiveStageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_live_stage is invalid. Received: " + tag);
      }
      case 323: {
        if ("layout/daltavia_item_my_team_0".equals(tag)) {
          return new DaltaviaItemMyTeamBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_my_team is invalid. Received: " + tag);
      }
      case 324: {
        if ("layout/daltavia_item_navi_0".equals(tag)) {
          return new DaltaviaItemNaviBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_navi is invalid. Received: " + tag);
      }
      case 325: {
        if ("layout/daltavia_item_navi_white_0".equals(tag)) {
          return new DaltaviaItemNaviWhiteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_navi_white is invalid. Received: " + tag);
      }
      case 326: {
        if ("layout/daltavia_item_product_roses_0".equals(tag)) {
          return new DaltaviaItemProductRosesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_product_roses is invalid. Received: " + tag);
      }
      case 327: {
        if ("layout/daltavia_item_product_roses_1_0".equals(tag)) {
          // The binding class for daltavia_item_product_roses_1 is named
          // DaltaviaItemProductRoses1BindingImpl, while its tag keeps the underscore before the
          // digit; the class name and the tag string do not mirror each other character for
          // character.
          return new DaltaviaItemProductRoses1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_product_roses_1 is invalid. Received: " + tag);
      }
      case 328: {
        if ("layout/daltavia_item_product_vip_0".equals(tag)) {
          return new DaltaviaItemProductVipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_product_vip is invalid. Received: " + tag);
      }
      case 329: {
        if ("layout/daltavia_item_self_choose_dialog_0".equals(tag)) {
          return new DaltaviaItemSelfChooseDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_self_choose_dialog is invalid. Received: " + tag);
      }
      case 330: {
        if ("layout/daltavia_item_side_pk_room_list_0".equals(tag)) {
          return new DaltaviaItemSidePkRoomListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_side_pk_room_list is invalid. Received: " + tag);
      }
      case 331: {
        if ("layout/daltavia_item_single_team_list_0".equals(tag)) {
          return new DaltaviaItemSingleTeamListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_single_team_list is invalid. Received: " + tag);
      }
      case 332: {
        if ("layout/daltavia_item_team_0".equals(tag)) {
          return new DaltaviaItemTeamBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_team is invalid. Received: " + tag);
      }
      case 333: {
        if ("layout/daltavia_item_team_active_member_0".equals(tag)) {
          return new DaltaviaItemTeamActiveMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_team_active_member is invalid. Received: " + tag);
      }
      case 334: {
        if ("layout/daltavia_item_top_gift_float_0".equals(tag)) {
          return new DaltaviaItemTopGiftFloatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_top_gift_float is invalid. Received: " + tag);
      }
      case 335: {
        if ("layout/daltavia_item_top_guard_float_0".equals(tag)) {
          return new DaltaviaItemTopGuardFloatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_top_guard_float is invalid. Received: " + tag);
      }
      case 336: {
        if ("layout/daltavia_item_top_sweetheart_float_0".equals(tag)) {
          return new DaltaviaItemTopSweetheartFloatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_top_sweetheart_float is invalid. Received: " + tag);
      }
      case 337: {
        if ("layout/daltavia_item_v2_gift_giving_0".equals(tag)) {
          return new DaltaviaItemV2GiftGivingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_v2_gift_giving is invalid. Received: " + tag);
      }
      case 338: {
        if ("layout/daltavia_item_video_live_queuing_list_0".equals(tag)) {
          return new DaltaviaItemVideoLiveQueuingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_video_live_queuing_list is invalid. Received: " + tag);
      }
      case 339: {
        if ("layout/daltavia_item_view_text_0".equals(tag)) {
          return new DaltaviaItemViewTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_item_view_text is invalid. Received: " + tag);
      }
      case 340: {
        if ("layout/daltavia_live_dialog_list_view_0".equals(tag)) {
          return new DaltaviaLiveDialogListViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_live_dialog_list_view is invalid. Received: " + tag);
      }
      case 341: {
        if ("layout/daltavia_live_dialog_manage_view_0".equals(tag)) {
          return new DaltaviaLiveDialogManageViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_live_dialog_manage_view is invalid. Received: " + tag);
      }
      case 342: {
        if ("layout/daltavia_live_dialog_manage_view_gravitation_0".equals(tag)) {
          return new DaltaviaLiveDialogManageViewGravitationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_live_dialog_manage_view_gravitation is invalid. Received: " + tag);
      }
      case 343: {
        if ("layout/daltavia_live_dialog_small_team_member_0".equals(tag)) {
          return new DaltaviaLiveDialogSyriVelMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_live_dialog_small_team_member is invalid. Received: " + tag);
      }
      case 344: {
        if ("layout/daltavia_rucksack_item_gift_view_0".equals(tag)) {
          return new DaltaviaRucksackItemGiftViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_rucksack_item_gift_view is invalid. Received: " + tag);
      }
      case 345: {
        if ("layout/daltavia_show_add_data_0".equals(tag)) {
          return new DaltaviaShowAddDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_show_add_data is invalid. Received: " + tag);
      }
      case 346: {
        if ("layout/daltavia_view_conversation_gift_send_effect_0".equals(tag)) {
          return new DaltaviaViewConversationGiftSendEffectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_view_conversation_gift_send_effect is invalid. Received: " + tag);
      }
      case 347: {
        if ("layout/daltavia_view_custom_avatar_0".equals(tag)) {
          return new DaltaviaViewCustomAvatarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_view_custom_avatar is invalid. Received: " + tag);
      }
      case 348: {
        if ("layout/daltavia_view_custom_circle_button_0".equals(tag)) {
          return new DaltaviaViewCustomCircleButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_view_custom_circle_button is invalid. Received: " + tag);
      }
      case 349: {
        if ("layout/daltavia_view_custom_dialog_content_0".equals(tag)) {
          return new DaltaviaViewCustomDialogContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_view_custom_dialog_content is invalid. Received: " + tag);
      }
      case 350: {
        if ("layout/daltavia_view_custom_text_0".equals(tag)) {
          return new DaltaviaViewCustomTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for daltavia_view_custom_text is invalid. Received: " + tag);
      }
    }
    // This line is reached only for an internal id that none of the cases 301 to 350 covers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id that is not in INTERNAL_LAYOUT_ID_LOOKUP reads back as 0, the SparseIntArray
    // default, so internal ids must start at 1. Any unknown layout, or one stored with 0, falls
    // through to the final return null without the view's tag being examined.
    if (internalId > 0) {
      // The tag is compared against strings of the form "layout/<name>_0" in the per-range
      // methods, so the binding is chosen by the layout id and then checked against the tag that
      // the view itself carries.
      Object tag = view.getTag();
      // A null tag is rejected here, before any range method runs, so each case below can rely on
      // a non-null tag when it builds its error message.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are split into groups of 50, each handled by its own method.
      switch ((internalId - 1) / 50) {
        case 0:
          return createBinding1To50(component, view, internalId, tag);
        case 1:
          return createBinding51To100(component, view, internalId, tag);
        case 2:
          return createBinding101To150(component, view, internalId, tag);
        case 3:
          return createBinding151To200(component, view, internalId, tag);
        case 4:
          return createBinding201To250(component, view, internalId, tag);
        case 5:
          return createBinding251To300(component, view, internalId, tag);
        case 6:
          return createBinding301To350(component, view, internalId, tag);
        case 7:
          return createBinding351To400(component, view, internalId, tag);
        // Internal ids above 400 have no handler here, so they end up returning null just like an
        // unmapped layout.
        default:
          break;
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returning 0 here, before the map lookup, keeps a null key away from idsByName.
    if (tag == null) {
      return 0;
    }
    Integer layoutId = InnerLayoutIdLookup.idsByName.get(tag);
    return layoutId != null ? layoutId.intValue() : 0;
  }
}
