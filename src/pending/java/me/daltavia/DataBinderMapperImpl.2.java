package me.daltavia;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.daltavia.databinding.ActivityBaseLiveRoomBindingImpl;
import me.daltavia.databinding.ActivityBillDetailBindingImpl;
import me.daltavia.databinding.ActivityBundlingBindingImpl;
import me.daltavia.databinding.ActivityChatVideoInviteBindingImpl;
import me.daltavia.databinding.ActivityCommonWebviewLayoutBindingImpl;
import me.daltavia.databinding.ActivityFaceBeautyBindingImpl;
import me.daltavia.databinding.ActivityGuestHomeBindingImpl;
import me.daltavia.databinding.ActivityImageViewerBindingImpl;
import me.daltavia.databinding.ActivityLiveLoveBindingImpl;
import me.daltavia.databinding.ActivityLiveVideoBenchBindingImpl;
import me.daltavia.databinding.ActivityLiveVideoBindingImpl;
import me.daltavia.databinding.ActivityMelveRenListBindingImpl;
import me.daltavia.databinding.ActivityRosesBillBindingImpl;
import me.daltavia.databinding.ActivityUploadingCardBindingImpl;
import me.daltavia.databinding.ActivityUploadingCardCameraBindingImpl;
import me.daltavia.databinding.ActivityWithdrawBindingImpl;
import me.daltavia.databinding.BestFriendLuckyBagFinishItemBindingImpl;
import me.daltavia.databinding.BestFriendLuckyBagItemBindingImpl;
import me.daltavia.databinding.BindBoxLlImageBindingImpl;
import me.daltavia.databinding.BlindBoxProgressViewBindingImpl;
import me.daltavia.databinding.BoostCupidAvatarListBindingImpl;
import me.daltavia.databinding.BoostCupidAvatarListItemBindingImpl;
import me.daltavia.databinding.ConversationGiftSidebarReverseBindingImpl;
import me.daltavia.databinding.ConverstaionGiftSidebarBindingImpl;
import me.daltavia.databinding.CpMomentCardBindingImpl;
import me.daltavia.databinding.CpMomentItemBindingImpl;
import me.daltavia.databinding.CreateRoomItemLayoutBindingImpl;
import me.daltavia.databinding.DialogBottomMemberDetailAuthLayoutBindingImpl;
import me.daltavia.databinding.DialogBottomTrafficCardDescLayoutBindingImpl;
import me.daltavia.databinding.DialogBuyVipProductItemBindingImpl;
import me.daltavia.databinding.DialogEditCompanyBindingImpl;
import me.daltavia.databinding.DialogFlashChatBindingImpl;
import me.daltavia.databinding.DialogFlashChatRuleBindingImpl;
import me.daltavia.databinding.DialogFriendshipEffectBindingImpl;
import me.daltavia.databinding.DialogFriendshipLevelBindingImpl;
import me.daltavia.databinding.DialogGiftWallItemLayoutBindingImpl;
import me.daltavia.databinding.DialogGravityLevelDetailsItemBindingImpl;
import me.daltavia.databinding.DialogGravityLevelItemBindingImpl;
import me.daltavia.databinding.DialogInvitationUpMicItemBindingImpl;
import me.daltavia.databinding.DialogItemGiftGivingItemBindingImpl;
import me.daltavia.databinding.DialogLiveMaskPublishCpBindingImpl;
import me.daltavia.databinding.DialogLiveMemberDetailBindingImpl;
import me.daltavia.databinding.DialogLocationChoicesItemBindingImpl;
import me.daltavia.databinding.DialogLuckyBagMyBindingImpl;
import me.daltavia.databinding.DialogLuckyBagOpenBindingImpl;
import me.daltavia.databinding.DialogMatchmakerRecommendBindingImpl;
import me.daltavia.databinding.DialogNewBuyVipItemBindingImpl;
import me.daltavia.databinding.DialogPkExpressionFsvorBindingImpl;
import me.daltavia.databinding.DialogPkJoinTeamGuideBindingImpl;
import me.daltavia.databinding.DialogQualityUserBonusBindingImpl;

/**
 * This class maps an internal layout index and a root view to a new ViewDataBinding instance.
 * Every case in createBinding follows the same three steps: match the index, check the tag, then
 * build the binding, so a new layout needs a constant, an import and a case that all agree.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * These constants are the switch keys in createBinding. Java rejects two case labels with the
   * same value, so a duplicated number fails to compile rather than silently picking one layout.
   * Keep the values unique and in the 1 to 50 range that createBinding handles.
   */
  private static final int LAYOUT_ACTIVITYBASELIVEROOM = 1;

  private static final int LAYOUT_ACTIVITYBILLDETAIL = 2;

  private static final int LAYOUT_ACTIVITYBUNDLING = 3;

  private static final int LAYOUT_ACTIVITYCHATVIDEOINVITE = 4;

  private static final int LAYOUT_ACTIVITYCOMMONWEBVIEWLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYFACEBEAUTY = 6;

  private static final int LAYOUT_ACTIVITYGUESTHOME = 7;

  private static final int LAYOUT_ACTIVITYIMAGEVIEWER = 8;

  private static final int LAYOUT_ACTIVITYLIVELOVE = 9;

  private static final int LAYOUT_ACTIVITYLIVEVIDEO = 10;

  private static final int LAYOUT_ACTIVITYLIVEVIDEOBENCH = 11;

  private static final int LAYOUT_ACTIVITYLOVEVIDEOLIST = 12;

  private static final int LAYOUT_ACTIVITYROSESBILL = 13;

  private static final int LAYOUT_ACTIVITYUPLOADINGCARD = 14;

  private static final int LAYOUT_ACTIVITYUPLOADINGCARDCAMERA = 15;

  private static final int LAYOUT_ACTIVITYWITHDRAW = 16;

  private static final int LAYOUT_BESTFRIENDLUCKYBAGFINISHITEM = 17;

  private static final int LAYOUT_BESTFRIENDLUCKYBAGITEM = 18;

  private static final int LAYOUT_BINDBOXLLIMAGE = 19;

  private static final int LAYOUT_BLINDBOXPROGRESSVIEW = 20;

  private static final int LAYOUT_BOOSTCUPIDAVATARLIST = 21;

  private static final int LAYOUT_BOOSTCUPIDAVATARLISTITEM = 22;

  private static final int LAYOUT_CONVERSATIONGIFTSIDEBARREVERSE = 23;

  /**
   * The misspelled layout name is kept here and in the matching tag, class and message below. The
   * tag comparison is exact, so correcting the spelling in only one place would make the check
   * throw for every view of this layout.
   */
  private static final int LAYOUT_CONVERSTAIONGIFTSIDEBAR = 24;

  /**
   * Cases 23 and 24 look similar but are separate layouts, each with its own tag and its own
   * binding class. Swapping their constants would send one layout's views to the other's tag check
   * and throw.
   */
  private static final int LAYOUT_CPMOMENTCARD = 25;

  private static final int LAYOUT_CPMOMENTITEM = 26;

  private static final int LAYOUT_CREATEROOMITEMLAYOUT = 27;

  private static final int LAYOUT_DIALOGBOTTOMMEMBERDETAILAUTHLAYOUT = 28;

  private static final int LAYOUT_DIALOGBOTTOMTRAFFICCARDDESCLAYOUT = 29;

  private static final int LAYOUT_DIALOGBUYVIPPRODUCTITEM = 30;

  private static final int LAYOUT_DIALOGEDITCOMPANY = 31;

  private static final int LAYOUT_DIALOGFLASHCHAT = 32;

  private static final int LAYOUT_DIALOGFLASHCHATRULE = 33;

  private static final int LAYOUT_DIALOGFRIENDSHIPEFFECT = 34;

  private static final int LAYOUT_DIALOGFRIENDSHIPLEVEL = 35;

  private static final int LAYOUT_DIALOGGIFTWALLITEMLAYOUT = 36;

  private static final int LAYOUT_DIALOGGRAVITYLEVELDETAILSITEM = 37;

  private static final int LAYOUT_DIALOGGRAVITYLEVELITEM = 38;

  private static final int LAYOUT_DIALOGINVITATIONUPMICITEM = 39;

  private static final int LAYOUT_DIALOGITEMGIFTGIVINGITEM = 40;

  private static final int LAYOUT_DIALOGLIVEMASKPUBLISHCP = 41;

  private static final int LAYOUT_DIALOGLIVEMEMBERDETAIL = 42;

  private static final int LAYOUT_DIALOGLOCATIONCHOICESITEM = 43;

  private static final int LAYOUT_DIALOGLUCKYBAGMY = 44;

  private static final int LAYOUT_DIALOGLUCKYBAGOPEN = 45;

  private static final int LAYOUT_DIALOGMATCHMAKERRECOMMEND = 46;

  private static final int LAYOUT_DIALOGNEWBUYVIPITEM = 47;

  private static final int LAYOUT_DIALOGPKEXPRESSIONFSVOR = 48;

  private static final int LAYOUT_DIALOGPKJOINTEAMGUIDE = 49;

  /**
   * This is the highest index handled. An index above 50 goes to the default branch and returns
   * null, so adding a layout means giving it 51 and adding a case for it at the same time.
   */
  private static final int LAYOUT_DIALOGQUALITYUSERBONUS = 50;

  /**
   * The initial capacity of 370 only sizes the array's storage up front; SparseIntArray grows as
   * needed, so the number does not limit how many entries it can hold. Being public, static and
   * mutable, the array can be changed by any code in the app, and whatever it maps to must be one
   * of the indices 1 to 50 declared above, or createBinding will return null.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(370);

  /**
   * Creates the binding for the given internal layout index after checking that the view's tag
   * matches that layout; returns null for indices outside this range.
   */
  public final ViewDataBinding createBinding(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // The switch uses the dense internal indices 1 to 50, not Android resource ids. Any index
    // outside that range, including 0, negatives and any resource id passed by mistake, falls
    // through to the default branch and yields null instead of an exception.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYBASELIVEROOM: {
        // The receiver is the string literal, so a null tag makes equals return false instead of
        // throwing NullPointerException. The tag must match this exact string, including the "_0"
        // suffix. A view with no tag, or with another layout's tag, reaches the throw below.
        if ("layout/activity_base_live_room_0".equals(tag)) {
          return new ActivityBaseLiveRoomBindingImpl(component, view);
        }
        // When this throws, no binding object has been created, so the view is left unbound.
        // Concatenating a null tag gives "null" in the message, which helps show a view that lost
        // or never got its tag.
        throw new IllegalArgumentException("The tag for activity_base_live_room is invalid. Received: " + tag);
      }
      // Each case checks its own tag before building anything. A view inflated from one layout but
      // looked up under another layout's index fails here instead of being wrapped by a binding
      // class that expects different child views.
      case  LAYOUT_ACTIVITYBILLDETAIL: {
        // As in the first case, the literal string is the receiver of equals, so a null tag cannot
        // throw NullPointerException and is reported as invalid.
        if ("layout/activity_bill_detail_0".equals(tag)) {
          return new ActivityBillDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bill_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBUNDLING: {
        if ("layout/activity_bundling_0".equals(tag)) {
          return new ActivityBundlingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bundling is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHATVIDEOINVITE: {
        if ("layout/activity_chat_video_invite_0".equals(tag)) {
          return new ActivityChatVideoInviteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_video_invite is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMMONWEBVIEWLAYOUT: {
        if ("layout/activity_common_webview_layout_0".equals(tag)) {
          return new ActivityCommonWebviewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_common_webview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFACEBEAUTY: {
        if ("layout/activity_face_beauty_0".equals(tag)) {
          return new ActivityFaceBeautyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_face_beauty is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGUESTHOME: {
        if ("layout/activity_guest_home_0".equals(tag)) {
          return new ActivityGuestHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_guest_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIMAGEVIEWER: {
        if ("layout/activity_image_viewer_0".equals(tag)) {
          return new ActivityImageViewerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_image_viewer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVELOVE: {
        if ("layout/activity_live_love_0".equals(tag)) {
          return new ActivityLiveLoveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_love is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVEVIDEO: {
        if ("layout/activity_live_video_0".equals(tag)) {
          return new ActivityLiveVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVEVIDEOBENCH: {
        if ("layout/activity_live_video_bench_0".equals(tag)) {
          return new ActivityLiveVideoBenchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_video_bench is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOVEVIDEOLIST: {
        if ("layout/activity_love_video_list_0".equals(tag)) {
          return new ActivityMelveRenListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_love_video_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYROSESBILL: {
        if ("layout/activity_roses_bill_0".equals(tag)) {
          return new ActivityRosesBillBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_roses_bill is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPLOADINGCARD: {
        if ("layout/activity_uploading_card_0".equals(tag)) {
          return new ActivityUploadingCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_uploading_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPLOADINGCARDCAMERA: {
        if ("layout/activity_uploading_card_camera_0".equals(tag)) {
          return new ActivityUploadingCardCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_uploading_card_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWITHDRAW: {
        if ("layout/activity_withdraw_0".equals(tag)) {
          return new ActivityWithdrawBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_withdraw is invalid. Received: " + tag);
      }
      case  LAYOUT_BESTFRIENDLUCKYBAGFINISHITEM: {
        if ("layout/best_friend_lucky_bag_finish_item_0".equals(tag)) {
          return new BestFriendLuckyBagFinishItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for best_friend_lucky_bag_finish_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BESTFRIENDLUCKYBAGITEM: {
        if ("layout/best_friend_lucky_bag_item_0".equals(tag)) {
          return new BestFriendLuckyBagItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for best_friend_lucky_bag_item is invalid. Received: " + tag);
      }
      // This case's layout name, tag and class share the same spelling. Any rename must change all
      // three together, or the exact tag comparison will fail.
      case  LAYOUT_BINDBOXLLIMAGE: {
        if ("layout/bind_box_ll_image_0".equals(tag)) {
          return new BindBoxLlImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bind_box_ll_image is invalid. Received: " + tag);
      }
      case  LAYOUT_BLINDBOXPROGRESSVIEW: {
        if ("layout/blind_box_progress_view_0".equals(tag)) {
          return new BlindBoxProgressViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for blind_box_progress_view is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOSTCUPIDAVATARLIST: {
        if ("layout/boost_cupid_avatar_list_0".equals(tag)) {
          return new BoostCupidAvatarListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for boost_cupid_avatar_list is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOSTCUPIDAVATARLISTITEM: {
        if ("layout/boost_cupid_avatar_list_item_0".equals(tag)) {
          return new BoostCupidAvatarListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for boost_cupid_avatar_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONVERSATIONGIFTSIDEBARREVERSE: {
        if ("layout/conversation_gift_sidebar_reverse_0".equals(tag)) {
          return new ConversationGiftSidebarReverseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for conversation_gift_sidebar_reverse is invalid. Received: " + tag);
      }
      case  LAYOUT_CONVERSTAIONGIFTSIDEBAR: {
        if ("layout/converstaion_gift_sidebar_0".equals(tag)) {
          return new ConverstaionGiftSidebarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for converstaion_gift_sidebar is invalid. Received: " + tag);
      }
      case  LAYOUT_CPMOMENTCARD: {
        if ("layout/cp_moment_card_0".equals(tag)) {
          return new CpMomentCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cp_moment_card is invalid. Received: " + tag);
      }
      case  LAYOUT_CPMOMENTITEM: {
        if ("layout/cp_moment_item_0".equals(tag)) {
          return new CpMomentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cp_moment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CREATEROOMITEMLAYOUT: {
        if ("layout/create_room_item_layout_0".equals(tag)) {
          return new CreateRoomItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for create_room_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMMEMBERDETAILAUTHLAYOUT: {
        if ("layout/dialog_bottom_member_detail_auth_layout_0".equals(tag)) {
          return new DialogBottomMemberDetailAuthLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_member_detail_auth_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMTRAFFICCARDDESCLAYOUT: {
        if ("layout/dialog_bottom_traffic_card_desc_layout_0".equals(tag)) {
          return new DialogBottomTrafficCardDescLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_traffic_card_desc_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUYVIPPRODUCTITEM: {
        if ("layout/dialog_buy_vip_product_item_0".equals(tag)) {
          return new DialogBuyVipProductItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_vip_product_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEDITCOMPANY: {
        if ("layout/dialog_edit_company_0".equals(tag)) {
          return new DialogEditCompanyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_edit_company is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFLASHCHAT: {
        if ("layout/dialog_flash_chat_0".equals(tag)) {
          return new DialogFlashChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_flash_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFLASHCHATRULE: {
        if ("layout/dialog_flash_chat_rule_0".equals(tag)) {
          return new DialogFlashChatRuleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_flash_chat_rule is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRIENDSHIPEFFECT: {
        if ("layout/dialog_friendship_effect_0".equals(tag)) {
          return new DialogFriendshipEffectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_friendship_effect is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRIENDSHIPLEVEL: {
        if ("layout/dialog_friendship_level_0".equals(tag)) {
          return new DialogFriendshipLevelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_friendship_level is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGIFTWALLITEMLAYOUT: {
        if ("layout/dialog_gift_wall_item_layout_0".equals(tag)) {
          return new DialogGiftWallItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_wall_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGRAVITYLEVELDETAILSITEM: {
        if ("layout/dialog_gravity_level_details_item_0".equals(tag)) {
          return new DialogGravityLevelDetailsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gravity_level_details_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGRAVITYLEVELITEM: {
        if ("layout/dialog_gravity_level_item_0".equals(tag)) {
          return new DialogGravityLevelItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gravity_level_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINVITATIONUPMICITEM: {
        if ("layout/dialog_invitation_up_mic_item_0".equals(tag)) {
          return new DialogInvitationUpMicItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_invitation_up_mic_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGITEMGIFTGIVINGITEM: {
        if ("layout/dialog_item_gift_giving_item_0".equals(tag)) {
          return new DialogItemGiftGivingItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_item_gift_giving_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLIVEMASKPUBLISHCP: {
        if ("layout/dialog_live_mask_publish_cp_0".equals(tag)) {
          return new DialogLiveMaskPublishCpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_live_mask_publish_cp is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLIVEMEMBERDETAIL: {
        if ("layout/dialog_live_member_detail_0".equals(tag)) {
          return new DialogLiveMemberDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_live_member_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLOCATIONCHOICESITEM: {
        if ("layout/dialog_location_choices_item_0".equals(tag)) {
          return new DialogLocationChoicesItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_location_choices_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLUCKYBAGMY: {
        if ("layout/dialog_lucky_bag_my_0".equals(tag)) {
          return new DialogLuckyBagMyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_lucky_bag_my is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLUCKYBAGOPEN: {
        if ("layout/dialog_lucky_bag_open_0".equals(tag)) {
          return new DialogLuckyBagOpenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_lucky_bag_open is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMATCHMAKERRECOMMEND: {
        if ("layout/dialog_matchmaker_recommend_0".equals(tag)) {
          return new DialogMatchmakerRecommendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_matchmaker_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGNEWBUYVIPITEM: {
        if ("layout/dialog_new_buy_vip_item_0".equals(tag)) {
          return new DialogNewBuyVipItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_new_buy_vip_item is invalid. Received: " + tag);
      }
      // The spelling in this layout name must stay the same in the tag string, the binding class
      // and the message. Otherwise a correctly inflated view will no longer match its tag.
      case  LAYOUT_DIALOGPKEXPRESSIONFSVOR: {
        if ("layout/dialog_pk_expression_fsvor_0".equals(tag)) {
          return new DialogPkExpressionFsvorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pk_expression_fsvor is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPKJOINTEAMGUIDE: {
        if ("layout/dialog_pk_join_team_guide_0".equals(tag)) {
          return new DialogPkJoinTeamGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pk_join_team_guide is invalid. Received: " + tag);
      }
      // This is the last case. Anything past it reaches the default branch, which returns null
      // instead of throwing.
      case  LAYOUT_DIALOGQUALITYUSERBONUS: {
        if ("layout/dialog_quality_user_bonus_0".equals(tag)) {
          return new DialogQualityUserBonusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_quality_user_bonus is invalid. Received: " + tag);
      }
      // Returning null here, rather than throwing, signals only that this mapper has no binding
      // for the index. An index inside the range with a wrong tag throws instead, so callers can
      // tell the two cases apart.
      default:
        return null;
    }
  }
}
