package me.daltavia;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import me.daltavia.databinding.DialogQualityUserBonusItemBindingImpl;
import me.daltavia.databinding.DialogSingleTeamMemberListBindingImpl;
import me.daltavia.databinding.DialogStrictlySelectGuestsBindingImpl;
import me.daltavia.databinding.DialogStrictlySelectGuestsItemBindingImpl;
import me.daltavia.databinding.DialogTypeItemBindingImpl;
import me.daltavia.databinding.DialogUnlockFriendItemBindingImpl;
import me.daltavia.databinding.DialogUploadingCardItemBindingImpl;
import me.daltavia.databinding.DialogVideoGiftWallLayoutBindingImpl;
import me.daltavia.databinding.EchocardiographyRecordItemBindingImpl;
import me.daltavia.databinding.FragmentApplyMicManagerBindingImpl;
import me.daltavia.databinding.FragmentApplyMicManagerCpBindingImpl;
import me.daltavia.databinding.FragmentBeautyPreviewBindingImpl;
import me.daltavia.databinding.FragmentChatSettingBindingImpl;
import me.daltavia.databinding.FragmentCommonParentBindingImpl;
import me.daltavia.databinding.FragmentConversationList1v1BindingImpl;
import me.daltavia.databinding.FragmentCproomMomentBindingImpl;
import me.daltavia.databinding.FragmentCproomMomentImagePreviewBindingImpl;
import me.daltavia.databinding.FragmentFriendFootprintBindingImpl;
import me.daltavia.databinding.FragmentMicRecordManagerBindingImpl;
import me.daltavia.databinding.FragmentMicRecordManagerCpBindingImpl;
import me.daltavia.databinding.FragmentOnlineMemberListBindingImpl;
import me.daltavia.databinding.FragmentRoleManagerBindingImpl;
import me.daltavia.databinding.FragmentRoleManagerCpBindingImpl;
import me.daltavia.databinding.FragmentStrictlySelectBindingImpl;
import me.daltavia.databinding.FragmentStrictlySelectListBindingImpl;
import me.daltavia.databinding.GuestAndTouristsAdapterItemBindingImpl;
import me.daltavia.databinding.GuestAndTouristsItemBindingImpl;
import me.daltavia.databinding.GuestOpenMicItemBindingImpl;
import me.daltavia.databinding.ImgeAvatarItemBindingImpl;
import me.daltavia.databinding.InviteMeItemBindingImpl;
import me.daltavia.databinding.ItemApplyFriendBindingImpl;
import me.daltavia.databinding.ItemApplyHelpCupidBindingImpl;
import me.daltavia.databinding.ItemFriendsFollowMeBindingImpl;
import me.daltavia.databinding.ItemLayoutRecentVisitorCardBindingImpl;
import me.daltavia.databinding.ItemMelveRenListBindingImpl;
import me.daltavia.databinding.ItemViewVideoInviteBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidBagView2BindingImpl;
import me.daltavia.databinding.LayoutBoostCupidBagViewBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidDetailViewBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidEntryViewBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidReadEnvelopeBagViewBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidSubmitBoardBindingImpl;
import me.daltavia.databinding.LayoutBoostCupidVerticalViewpagerItemBindingImpl;
import me.daltavia.databinding.LayoutGiftGivingViewBindingImpl;
import me.daltavia.databinding.LayoutItemMsgHtmlContentBindingImpl;
import me.daltavia.databinding.LayoutItemMsgHtmlPeachContentBindingImpl;
import me.daltavia.databinding.LayoutItemUnvisibleCardV2BindingImpl;
import me.daltavia.databinding.LayoutLiveRewardDialogBindingImpl;
import me.daltavia.databinding.LayoutLuckboxPrizeWheelBindingImpl;
import me.daltavia.databinding.LayoutLuckboxPrizeWheelItemBindingImpl;

/**
 * The only method shown is createBindingForLayout, which maps an int layout id to a binding
 * instance. Its switch covers ids 51 to 100 and nothing outside that range.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Creates the binding for layout ids 51 to 100, after checking that the view's tag
   * matches the expected layout tag. Returns null for any other id.
   */
  public final ViewDataBinding createBindingForLayout(DataBindingComponent bindingComponent, View view,
      int layoutId, Object tag) {
    // Each case pairs one layout id with one tag string and one binding class, and all three must
    // change together. A case whose tag names one layout but builds another layout's binding would
    // pass the check and then bind the wrong view tree.
    switch (layoutId) {
      case 51:
        // The literal sits on the left of equals, so a null tag makes the comparison false instead
        // of throwing NullPointerException. The caller then gets the IllegalArgumentException with
        // "Received: null", which reports a view inflated without the expected root tag rather
        // than a crash inside the mapper.
        if (!"layout/dialog_quality_user_bonus_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_quality_user_bonus_item is invalid. Received: " + tag);
        }
        // The binding is built only after the tag matches. It receives the same bindingComponent
        // and view that were passed in, and this method keeps no reference to either.
        return new DialogQualityUserBonusItemBindingImpl(bindingComponent, view);
      case 52:
        if (!"layout/dialog_single_team_member_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_single_team_member_list is invalid. Received: " + tag);
        }
        return new DialogSingleTeamMemberListBindingImpl(bindingComponent, view);
      // The name "imge_avatar_item" is spelled this way in the tag, the error text and
      // ImgeAvatarItemBindingImpl. All three have to stay identical, since the equals comparison
      // is exact and case-sensitive.
      case 53:
        if (!"layout/dialog_strictly_select_guests_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_strictly_select_guests is invalid. Received: " + tag);
        }
        return new DialogStrictlySelectGuestsBindingImpl(bindingComponent, view);
      case 54:
        if (!"layout/dialog_strictly_select_guests_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_strictly_select_guests_item is invalid. Received: " + tag);
        }
        return new DialogStrictlySelectGuestsItemBindingImpl(bindingComponent, view);
      case 55:
        if (!"layout/dialog_type_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_type_item is invalid. Received: " + tag);
        }
        return new DialogTypeItemBindingImpl(bindingComponent, view);
      case 56:
        if (!"layout/dialog_unlock_friend_item_0".equals(tag)) {
          // Each case returns at once, either with a new binding or by throwing, so no case falls
          // through to the next. A new case added without its return would fall into the following
          // tag check and reject tags that are valid.
          throw new IllegalArgumentException("The tag for dialog_unlock_friend_item is invalid. Received: " + tag);
        }
        return new DialogUnlockFriendItemBindingImpl(bindingComponent, view);
      case 57:
        // The tag comparison is exact, so "dialog_uploading_card_item" must match character for
        // character, with no partial or prefix matching. "layout/dialog_uploading_card_item_1" is
        // rejected even though it starts with the same name.
        if (!"layout/dialog_uploading_card_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_uploading_card_item is invalid. Received: " + tag);
        }
        return new DialogUploadingCardItemBindingImpl(bindingComponent, view);
      case 58:
        if (!"layout/dialog_video_gift_wall_layout_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_video_gift_wall_layout is invalid. Received: " + tag);
        }
        return new DialogVideoGiftWallLayoutBindingImpl(bindingComponent, view);
      case 59:
        if (!"layout/echocardiography_record_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for echocardiography_record_item is invalid. Received: " + tag);
        }
        return new EchocardiographyRecordItemBindingImpl(bindingComponent, view);
      case 60:
        if (!"layout/fragment_apply_mic_manager_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_apply_mic_manager is invalid. Received: " + tag);
        }
        return new FragmentApplyMicManagerBindingImpl(bindingComponent, view);
      case 61:
        if (!"layout/fragment_apply_mic_manager_cp_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_apply_mic_manager_cp is invalid. Received: " + tag);
        }
        return new FragmentApplyMicManagerCpBindingImpl(bindingComponent, view);
      case 62:
        if (!"layout/fragment_beauty_preview_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_beauty_preview is invalid. Received: " + tag);
        }
        return new FragmentBeautyPreviewBindingImpl(bindingComponent, view);
      case 63:
        if (!"layout/fragment_chat_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_chat_setting is invalid. Received: " + tag);
        }
        return new FragmentChatSettingBindingImpl(bindingComponent, view);
      case 64:
        if (!"layout/fragment_common_parent_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_common_parent is invalid. Received: " + tag);
        }
        return new FragmentCommonParentBindingImpl(bindingComponent, view);
      case 65:
        if (!"layout/fragment_conversation_list_1v1_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_conversation_list_1v1 is invalid. Received: " + tag);
        }
        return new FragmentConversationList1v1BindingImpl(bindingComponent, view);
      case 66:
        if (!"layout/fragment_cproom_moment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_cproom_moment is invalid. Received: " + tag);
        }
        return new FragmentCproomMomentBindingImpl(bindingComponent, view);
      case 67:
        if (!"layout/fragment_cproom_moment_image_preview_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_cproom_moment_image_preview is invalid. Received: " + tag);
        }
        return new FragmentCproomMomentImagePreviewBindingImpl(bindingComponent, view);
      case 68:
        if (!"layout/fragment_friend_footprint_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_friend_footprint is invalid. Received: " + tag);
        }
        return new FragmentFriendFootprintBindingImpl(bindingComponent, view);
      case 69:
        if (!"layout/fragment_mic_record_manager_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mic_record_manager is invalid. Received: " + tag);
        }
        return new FragmentMicRecordManagerBindingImpl(bindingComponent, view);
      case 70:
        if (!"layout/fragment_mic_record_manager_cp_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mic_record_manager_cp is invalid. Received: " + tag);
        }
        return new FragmentMicRecordManagerCpBindingImpl(bindingComponent, view);
      case 71:
        if (!"layout/fragment_online_member_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_online_member_list is invalid. Received: " + tag);
        }
        return new FragmentOnlineMemberListBindingImpl(bindingComponent, view);
      case 72:
        if (!"layout/fragment_role_manager_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_role_manager is invalid. Received: " + tag);
        }
        return new FragmentRoleManagerBindingImpl(bindingComponent, view);
      case 73:
        if (!"layout/fragment_role_manager_cp_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_role_manager_cp is invalid. Received: " + tag);
        }
        return new FragmentRoleManagerCpBindingImpl(bindingComponent, view);
      case 74:
        if (!"layout/fragment_strictly_select_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_strictly_select is invalid. Received: " + tag);
        }
        return new FragmentStrictlySelectBindingImpl(bindingComponent, view);
      case 75:
        if (!"layout/fragment_strictly_select_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_strictly_select_list is invalid. Received: " + tag);
        }
        return new FragmentStrictlySelectListBindingImpl(bindingComponent, view);
      case 76:
        if (!"layout/guest_and_tourists_adapter_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for guest_and_tourists_adapter_item is invalid. Received: " + tag);
        }
        return new GuestAndTouristsAdapterItemBindingImpl(bindingComponent, view);
      case 77:
        if (!"layout/guest_and_tourists_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for guest_and_tourists_item is invalid. Received: " + tag);
        }
        return new GuestAndTouristsItemBindingImpl(bindingComponent, view);
      case 78:
        if (!"layout/guest_open_mic_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for guest_open_mic_item is invalid. Received: " + tag);
        }
        return new GuestOpenMicItemBindingImpl(bindingComponent, view);
      case 79:
        if (!"layout/imge_avatar_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for imge_avatar_item is invalid. Received: " + tag);
        }
        return new ImgeAvatarItemBindingImpl(bindingComponent, view);
      case 80:
        if (!"layout/invite_me_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for invite_me_item is invalid. Received: " + tag);
        }
        return new InviteMeItemBindingImpl(bindingComponent, view);
      case 81:
        if (!"layout/item_apply_friend_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_apply_friend is invalid. Received: " + tag);
        }
        return new ItemApplyFriendBindingImpl(bindingComponent, view);
      case 82:
        if (!"layout/item_apply_help_cupid_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_apply_help_cupid is invalid. Received: " + tag);
        }
        return new ItemApplyHelpCupidBindingImpl(bindingComponent, view);
      case 83:
        if (!"layout/item_friends_follow_me_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_friends_follow_me is invalid. Received: " + tag);
        }
        return new ItemFriendsFollowMeBindingImpl(bindingComponent, view);
      case 84:
        if (!"layout/item_layout_recent_visitor_card_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_layout_recent_visitor_card is invalid. Received: " + tag);
        }
        return new ItemLayoutRecentVisitorCardBindingImpl(bindingComponent, view);
      case 85:
        if (!"layout/item_love_video_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_love_video_list is invalid. Received: " + tag);
        }
        return new ItemMelveRenListBindingImpl(bindingComponent, view);
      case 86:
        if (!"layout/item_view_video_invite_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_view_video_invite is invalid. Received: " + tag);
        }
        return new ItemViewVideoInviteBindingImpl(bindingComponent, view);
      case 87:
        if (!"layout/layout_boost_cupid_bag_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_bag_view is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidBagViewBindingImpl(bindingComponent, view);
      case 88:
        // The "2" belongs to the layout name and the "_0" suffix follows it, giving
        // "layout_boost_cupid_bag_view2_0". Each tag in this switch is "layout/" plus the layout
        // name plus "_0".
        if (!"layout/layout_boost_cupid_bag_view2_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_bag_view2 is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidBagView2BindingImpl(bindingComponent, view);
      case 89:
        if (!"layout/layout_boost_cupid_detail_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_detail_view is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidDetailViewBindingImpl(bindingComponent, view);
      case 90:
        if (!"layout/layout_boost_cupid_entry_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_entry_view is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidEntryViewBindingImpl(bindingComponent, view);
      case 91:
        if (!"layout/layout_boost_cupid_read_envelope_bag_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_read_envelope_bag_view is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidReadEnvelopeBagViewBindingImpl(bindingComponent, view);
      case 92:
        if (!"layout/layout_boost_cupid_submit_board_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_submit_board is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidSubmitBoardBindingImpl(bindingComponent, view);
      case 93:
        if (!"layout/layout_boost_cupid_vertical_viewpager_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_boost_cupid_vertical_viewpager_item is invalid. Received: " + tag);
        }
        return new LayoutBoostCupidVerticalViewpagerItemBindingImpl(bindingComponent, view);
      case 94:
        if (!"layout/layout_gift_giving_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_gift_giving_view is invalid. Received: " + tag);
        }
        return new LayoutGiftGivingViewBindingImpl(bindingComponent, view);
      case 95:
        if (!"layout/layout_item_msg_html_content_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_item_msg_html_content is invalid. Received: " + tag);
        }
        return new LayoutItemMsgHtmlContentBindingImpl(bindingComponent, view);
      case 96:
        if (!"layout/layout_item_msg_html_peach_content_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_item_msg_html_peach_content is invalid. Received: " + tag);
        }
        return new LayoutItemMsgHtmlPeachContentBindingImpl(bindingComponent, view);
      case 97:
        if (!"layout/layout_item_unvisible_card_v2_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_item_unvisible_card_v2 is invalid. Received: " + tag);
        }
        return new LayoutItemUnvisibleCardV2BindingImpl(bindingComponent, view);
      case 98:
        if (!"layout/layout_live_reward_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_live_reward_dialog is invalid. Received: " + tag);
        }
        return new LayoutLiveRewardDialogBindingImpl(bindingComponent, view);
      case 99:
        if (!"layout/layout_luckbox_prize_wheel_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_luckbox_prize_wheel is invalid. Received: " + tag);
        }
        return new LayoutLuckboxPrizeWheelBindingImpl(bindingComponent, view);
      case 100:
        if (!"layout/layout_luckbox_prize_wheel_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_luckbox_prize_wheel_item is invalid. Received: " + tag);
        }
        return new LayoutLuckboxPrizeWheelItemBindingImpl(bindingComponent, view);
      // Any id not listed, including 50 or lower, 101 or higher, zero and negative values, falls
      // through to null without looking at the tag. A null return means "not handled here", unlike
      // the exception, which means the id was known but the tag did not match. Callers must check
      // for null before using the result.
      default:
        // Null is returned here without any exception. A caller that forwards to this method for
        // ids in another range gets null back and can try elsewhere. A caller that expects ids 51
        // to 100 to always produce a binding will only see the problem when the null is first
        // used.
        return null;
    }
  }
}
