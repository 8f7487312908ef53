package me.daltavia;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;
import me.daltavia.databinding.LayoutLuckboxValueItemProgressBindingImpl;
import me.daltavia.databinding.LayoutLuckboxValueTagViewBindingImpl;
import me.daltavia.databinding.LayoutLuckboxValueView2BindingImpl;
import me.daltavia.databinding.LayoutLuckboxValueViewBindingImpl;
import me.daltavia.databinding.LayoutLuckieBoxDialogBindingImpl;
import me.daltavia.databinding.LayoutLuckieBoxHistoryDialogBindingImpl;
import me.daltavia.databinding.LayoutLuckieboxConsumeRoseDialogBindingImpl;
import me.daltavia.databinding.LayoutLuckieboxNoroseDialogBindingImpl;
import me.daltavia.databinding.LayoutLuckieboxRewardResultItemBindingImpl;
import me.daltavia.databinding.LayoutMatchmakerWatchVideoBindingImpl;
import me.daltavia.databinding.LayoutSharePopupFemaleBindingImpl;
import me.daltavia.databinding.LayoutUnvisibleCardDialogBindingImpl;
import me.daltavia.databinding.LayoutUnvisibleCardItemBindingImpl;
import me.daltavia.databinding.LayoutWatchVideoTipDialogBindingImpl;
import me.daltavia.databinding.LiveInviteDialogTabViewBindingImpl;
import me.daltavia.databinding.LiveMaskChatFragmentBindingImpl;
import me.daltavia.databinding.LiveMaskDialogEditNoticeCpBindingImpl;
import me.daltavia.databinding.LiveMaskDialogMemberInfoCpBindingImpl;
import me.daltavia.databinding.LiveMaskDialogMemberListCpBindingImpl;
import me.daltavia.databinding.LiveMaskDialogMomentListCpBindingImpl;
import me.daltavia.databinding.LiveMaskDialogMoreButtonsCpBindingImpl;
import me.daltavia.databinding.LiveMaskInviteMicListBindingImpl;
import me.daltavia.databinding.LiveMaskItemApplyingMembersCpBindingImpl;
import me.daltavia.databinding.LiveMaskItemChatCpBindingImpl;
import me.daltavia.databinding.LiveMaskItemMicAvatarBindingImpl;
import me.daltavia.databinding.LiveMaskItemMicCpBindingImpl;
import me.daltavia.databinding.LiveMaskItemOnlineListBindingImpl;
import me.daltavia.databinding.LiveMaskMicFragmentCpBindingImpl;
import me.daltavia.databinding.LiveMaskSettingAvatarFragmentBindingImpl;
import me.daltavia.databinding.LiveMaskViewBottomButtonsCpBindingImpl;
import me.daltavia.databinding.LiveMaskViewPublishCpBindingImpl;
import me.daltavia.databinding.LiveViewInputEditCpBindingImpl;
import me.daltavia.databinding.MemberDetailAuthDialogItemBindingImpl;
import me.daltavia.databinding.MemberDetailAuthTagItemBindingImpl;
import me.daltavia.databinding.MemberInformationSyriVelItemBindingImpl;
import me.daltavia.databinding.MessageItemGardenBindingImpl;
import me.daltavia.databinding.MiItemCustomerServiceBindingImpl;
import me.daltavia.databinding.MiItemNavibarBindingImpl;
import me.daltavia.databinding.MiItemNavibarWhiteBindingImpl;
import me.daltavia.databinding.MsgItemFriendshipUnlockCardBindingImpl;
import me.daltavia.databinding.PkLiveAudioFloatViewBindingImpl;
import me.daltavia.databinding.PkLiveDetailsDialogItemBindingImpl;
import me.daltavia.databinding.PkLiveItemChangePresenterListBindingImpl;
import me.daltavia.databinding.PkLiveRowAndRoomItemBindingImpl;
import me.daltavia.databinding.PkLiveSetAnnouncementItemBindingImpl;
import me.daltavia.databinding.RedEnvelopeFloatItemBindingImpl;
import me.daltavia.databinding.RelationAdapterItemBindingImpl;
import me.daltavia.databinding.RelationFreeBindDialogBindingImpl;
import me.daltavia.databinding.RelationInviteItemDialogBindingImpl;
import me.daltavia.databinding.RelationshipGiftAdapterItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids for this block run from 101 to 150, one per layout and with no gaps. Each must
   * stay unique because it is used as a case label below, and Java rejects two equal case labels.
   * A new layout appended here would take 151, and it needs its own case in createBinding2.
   */
  private static final int LAYOUT_LAYOUTLUCKBOXVALUEITEMPROGRESS = 101;

  private static final int LAYOUT_LAYOUTLUCKBOXVALUETAGVIEW = 102;

  private static final int LAYOUT_LAYOUTLUCKBOXVALUEVIEW = 103;

  private static final int LAYOUT_LAYOUTLUCKBOXVALUEVIEW2 = 104;

  private static final int LAYOUT_LAYOUTLUCKIEBOXDIALOG = 105;

  private static final int LAYOUT_LAYOUTLUCKIEBOXHISTORYDIALOG = 106;

  private static final int LAYOUT_LAYOUTLUCKIEBOXCONSUMEROSEDIALOG = 107;

  private static final int LAYOUT_LAYOUTLUCKIEBOXNOROSEDIALOG = 108;

  private static final int LAYOUT_LAYOUTLUCKIEBOXREWARDRESULTITEM = 109;

  private static final int LAYOUT_LAYOUTMATCHMAKERWATCHVIDEO = 110;

  private static final int LAYOUT_LAYOUTSHAREPOPUPFEMALE = 111;

  private static final int LAYOUT_LAYOUTUNVISIBLECARDDIALOG = 112;

  private static final int LAYOUT_LAYOUTUNVISIBLECARDITEM = 113;

  private static final int LAYOUT_LAYOUTWATCHVIDEOTIPDIALOG = 114;

  private static final int LAYOUT_LIVEINVITEDIALOGTABVIEW = 115;

  private static final int LAYOUT_LIVEMASKCHATFRAGMENT = 116;

  private static final int LAYOUT_LIVEMASKDIALOGEDITNOTICECP = 117;

  private static final int LAYOUT_LIVEMASKDIALOGMEMBERINFOCP = 118;

  private static final int LAYOUT_LIVEMASKDIALOGMEMBERLISTCP = 119;

  private static final int LAYOUT_LIVEMASKDIALOGMOMENTLISTCP = 120;

  /**
   * This id and the case that uses it must refer to the same layout. Giving two constants the same
   * value would not compile, so a clash is caught before it can ship.
   */
  private static final int LAYOUT_LIVEMASKDIALOGMOREBUTTONSCP = 121;

  private static final int LAYOUT_LIVEMASKINVITEMICLIST = 122;

  private static final int LAYOUT_LIVEMASKITEMAPPLYINGMEMBERSCP = 123;

  private static final int LAYOUT_LIVEMASKITEMCHATCP = 124;

  private static final int LAYOUT_LIVEMASKITEMMICAVATAR = 125;

  private static final int LAYOUT_LIVEMASKITEMMICCP = 126;

  private static final int LAYOUT_LIVEMASKITEMONLINELIST = 127;

  private static final int LAYOUT_LIVEMASKMICFRAGMENTCP = 128;

  private static final int LAYOUT_LIVEMASKSETTINGAVATARFRAGMENT = 129;

  private static final int LAYOUT_LIVEMASKVIEWBOTTOMBUTTONSCP = 130;

  private static final int LAYOUT_LIVEMASKVIEWPUBLISHCP = 131;

  private static final int LAYOUT_LIVEVIEWINPUTEDITCP = 132;

  private static final int LAYOUT_MEMBERDETAILAUTHDIALOGITEM = 133;

  private static final int LAYOUT_MEMBERDETAILAUTHTAGITEM = 134;

  private static final int LAYOUT_MEMBERINFORMATIONSMALLTEAMITEM = 135;

  private static final int LAYOUT_MESSAGEITEMGARDEN = 136;

  private static final int LAYOUT_MIITEMCUSTOMERSERVICE = 137;

  private static final int LAYOUT_MIITEMNAVIBAR = 138;

  private static final int LAYOUT_MIITEMNAVIBARWHITE = 139;

  private static final int LAYOUT_MSGITEMFRIENDSHIPUNLOCKCARD = 140;

  private static final int LAYOUT_PKLIVEAUDIOFLOATVIEW = 141;

  private static final int LAYOUT_PKLIVEDETAILSDIALOGITEM = 142;

  private static final int LAYOUT_PKLIVEITEMCHANGEPRESENTERLIST = 143;

  private static final int LAYOUT_PKLIVEROWANDROOMITEM = 144;

  private static final int LAYOUT_PKLIVESETANNOUNCEMENTITEM = 145;

  private static final int LAYOUT_REDENVELOPEFLOATITEM = 146;

  private static final int LAYOUT_RELATIONADAPTERITEM = 147;

  private static final int LAYOUT_RELATIONFREEBINDDIALOG = 148;

  private static final int LAYOUT_RELATIONINVITEITEMDIALOG = 149;

  /**
   * This is the top of the 101..150 range. An internal id above this value falls through the
   * switch and makes createBinding2 return null.
   */
  private static final int LAYOUT_RELATIONSHIPGIFTADAPTERITEM = 150;

  // Builds the binding for internal layout ids 101..150 after checking the view's tag; null for other ids.
  public final ViewDataBinding createBinding2(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // Only the ids declared above have cases. Any other value skips the switch and reaches the
    // final return null, so callers must handle a null result. Matching ids never return null:
    // they either build a binding or throw.
    switch (internalId) {
          case  LAYOUT_LAYOUTLUCKBOXVALUEITEMPROGRESS: {
            // The tag is compared with equals on the string literal, so a null tag is treated as a
            // mismatch and leads to the throw below, not to a NullPointerException. The expected
            // tag is "layout/", then the layout name, then "_0". For example, id 101 needs exactly
            // "layout/layout_luckbox_value_item_progress_0". Any other suffix or folder prefix is
            // rejected.
            if ("layout/layout_luckbox_value_item_progress_0".equals(tag)) {
              return new LayoutLuckboxValueItemProgressBindingImpl(component, view);
            }
            // A view whose tag does not match its id is a hard error, not a null result. This
            // keeps a binding class from being attached to a view tree it was not built for. The
            // message includes the received tag, which may be the string "null", so the mismatch
            // can be traced.
            throw new IllegalArgumentException("The tag for layout_luckbox_value_item_progress is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKBOXVALUETAGVIEW: {
            if ("layout/layout_luckbox_value_tag_view_0".equals(tag)) {
              return new LayoutLuckboxValueTagViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckbox_value_tag_view is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKBOXVALUEVIEW: {
            if ("layout/layout_luckbox_value_view_0".equals(tag)) {
              return new LayoutLuckboxValueViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckbox_value_view is invalid. Received: " + tag);
          }
          // This case and LAYOUT_LAYOUTLUCKBOXVALUEVIEW differ only by the trailing "2" in the
          // tag. Keep each tag paired with its own BindingImpl class, or the wrong binding would
          // be built for the view.
          case  LAYOUT_LAYOUTLUCKBOXVALUEVIEW2: {
            if ("layout/layout_luckbox_value_view2_0".equals(tag)) {
              return new LayoutLuckboxValueView2BindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckbox_value_view2 is invalid. Received: " + tag);
          }
          // The spelling changes from "luckbox" to "luckie_box" and then "luckiebox" across nearby
          // cases. These tags are matched character for character, so each must be kept exactly as
          // written.
          case  LAYOUT_LAYOUTLUCKIEBOXDIALOG: {
            if ("layout/layout_luckie_box_dialog_0".equals(tag)) {
              return new LayoutLuckieBoxDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckie_box_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKIEBOXHISTORYDIALOG: {
            if ("layout/layout_luckie_box_history_dialog_0".equals(tag)) {
              return new LayoutLuckieBoxHistoryDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckie_box_history_dialog is invalid. Received: " + tag);
          }
          // Here the tag uses "luckiebox" with no underscore, unlike the "luckie_box" form in the
          // two cases above. A tag normalised to either spelling would stop matching and throw.
          case  LAYOUT_LAYOUTLUCKIEBOXCONSUMEROSEDIALOG: {
            if ("layout/layout_luckiebox_consume_rose_dialog_0".equals(tag)) {
              return new LayoutLuckieboxConsumeRoseDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckiebox_consume_rose_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKIEBOXNOROSEDIALOG: {
            if ("layout/layout_luckiebox_norose_dialog_0".equals(tag)) {
              return new LayoutLuckieboxNoroseDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckiebox_norose_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTLUCKIEBOXREWARDRESULTITEM: {
            if ("layout/layout_luckiebox_reward_result_item_0".equals(tag)) {
              return new LayoutLuckieboxRewardResultItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_luckiebox_reward_result_item is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTMATCHMAKERWATCHVIDEO: {
            if ("layout/layout_matchmaker_watch_video_0".equals(tag)) {
              return new LayoutMatchmakerWatchVideoBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_matchmaker_watch_video is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTSHAREPOPUPFEMALE: {
            if ("layout/layout_share_popup_female_0".equals(tag)) {
              return new LayoutSharePopupFemaleBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_popup_female is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTUNVISIBLECARDDIALOG: {
            if ("layout/layout_unvisible_card_dialog_0".equals(tag)) {
              return new LayoutUnvisibleCardDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_unvisible_card_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTUNVISIBLECARDITEM: {
            if ("layout/layout_unvisible_card_item_0".equals(tag)) {
              return new LayoutUnvisibleCardItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_unvisible_card_item is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTWATCHVIDEOTIPDIALOG: {
            if ("layout/layout_watch_video_tip_dialog_0".equals(tag)) {
              return new LayoutWatchVideoTipDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_watch_video_tip_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEINVITEDIALOGTABVIEW: {
            if ("layout/live_invite_dialog_tab_view_0".equals(tag)) {
              return new LiveInviteDialogTabViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_invite_dialog_tab_view is invalid. Received: " + tag);
          }
          // Each case from here through LAYOUT_LIVEVIEWINPUTEDITCP follows the same rule. A
          // matching tag builds the named BindingImpl from the component and view. Any other tag,
          // null included, throws IllegalArgumentException.
          case  LAYOUT_LIVEMASKCHATFRAGMENT: {
            if ("layout/live_mask_chat_fragment_0".equals(tag)) {
              return new LiveMaskChatFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_chat_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKDIALOGEDITNOTICECP: {
            if ("layout/live_mask_dialog_edit_notice_cp_0".equals(tag)) {
              return new LiveMaskDialogEditNoticeCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_dialog_edit_notice_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKDIALOGMEMBERINFOCP: {
            if ("layout/live_mask_dialog_member_info_cp_0".equals(tag)) {
              return new LiveMaskDialogMemberInfoCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_dialog_member_info_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKDIALOGMEMBERLISTCP: {
            if ("layout/live_mask_dialog_member_list_cp_0".equals(tag)) {
              return new LiveMaskDialogMemberListCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_dialog_member_list_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKDIALOGMOMENTLISTCP: {
            if ("layout/live_mask_dialog_moment_list_cp_0".equals(tag)) {
              return new LiveMaskDialogMomentListCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_dialog_moment_list_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKDIALOGMOREBUTTONSCP: {
            if ("layout/live_mask_dialog_more_buttons_cp_0".equals(tag)) {
              return new LiveMaskDialogMoreButtonsCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_dialog_more_buttons_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKINVITEMICLIST: {
            if ("layout/live_mask_invite_mic_list_0".equals(tag)) {
              return new LiveMaskInviteMicListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_invite_mic_list is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKITEMAPPLYINGMEMBERSCP: {
            if ("layout/live_mask_item_applying_members_cp_0".equals(tag)) {
              return new LiveMaskItemApplyingMembersCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_item_applying_members_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKITEMCHATCP: {
            if ("layout/live_mask_item_chat_cp_0".equals(tag)) {
              return new LiveMaskItemChatCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_item_chat_cp is invalid. Received: " + tag);
          }
          // LAYOUT_LIVEMASKITEMMICAVATAR and LAYOUT_LIVEMASKITEMMICCP have similar names but
          // separate tags and classes. Swapping the pair would throw on every inflation of either
          // layout.
          case  LAYOUT_LIVEMASKITEMMICAVATAR: {
            if ("layout/live_mask_item_mic_avatar_0".equals(tag)) {
              return new LiveMaskItemMicAvatarBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_item_mic_avatar is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKITEMMICCP: {
            if ("layout/live_mask_item_mic_cp_0".equals(tag)) {
              return new LiveMaskItemMicCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_item_mic_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKITEMONLINELIST: {
            if ("layout/live_mask_item_online_list_0".equals(tag)) {
              return new LiveMaskItemOnlineListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_item_online_list is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKMICFRAGMENTCP: {
            if ("layout/live_mask_mic_fragment_cp_0".equals(tag)) {
              return new LiveMaskMicFragmentCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_mic_fragment_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKSETTINGAVATARFRAGMENT: {
            if ("layout/live_mask_setting_avatar_fragment_0".equals(tag)) {
              return new LiveMaskSettingAvatarFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_setting_avatar_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKVIEWBOTTOMBUTTONSCP: {
            if ("layout/live_mask_view_bottom_buttons_cp_0".equals(tag)) {
              return new LiveMaskViewBottomButtonsCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_view_bottom_buttons_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEMASKVIEWPUBLISHCP: {
            if ("layout/live_mask_view_publish_cp_0".equals(tag)) {
              return new LiveMaskViewPublishCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_mask_view_publish_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_LIVEVIEWINPUTEDITCP: {
            if ("layout/live_view_input_edit_cp_0".equals(tag)) {
              return new LiveViewInputEditCpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for live_view_input_edit_cp is invalid. Received: " + tag);
          }
          case  LAYOUT_MEMBERDETAILAUTHDIALOGITEM: {
            if ("layout/member_detail_auth_dialog_item_0".equals(tag)) {
              return new MemberDetailAuthDialogItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for member_detail_auth_dialog_item is invalid. Received: " + tag);
          }
          case  LAYOUT_MEMBERDETAILAUTHTAGITEM: {
            if ("layout/member_detail_auth_tag_item_0".equals(tag)) {
              return new MemberDetailAuthTagItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for member_detail_auth_tag_item is invalid. Received: " + tag);
          }
          case  LAYOUT_MEMBERINFORMATIONSMALLTEAMITEM: {
            if ("layout/member_information_small_team_item_0".equals(tag)) {
              return new MemberInformationSyriVelItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for member_information_small_team_item is invalid. Received: " + tag);
          }
          case  LAYOUT_MESSAGEITEMGARDEN: {
            if ("layout/message_item_garden_0".equals(tag)) {
              return new MessageItemGardenBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for message_item_garden is invalid. Received: " + tag);
          }
          case  LAYOUT_MIITEMCUSTOMERSERVICE: {
            if ("layout/mi_item_customer_service_0".equals(tag)) {
              return new MiItemCustomerServiceBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for mi_item_customer_service is invalid. Received: " + tag);
          }
          case  LAYOUT_MIITEMNAVIBAR: {
            if ("layout/mi_item_navibar_0".equals(tag)) {
              return new MiItemNavibarBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for mi_item_navibar is invalid. Received: " + tag);
          }
          // This tag shares the prefix "layout/mi_item_navibar" with the case above. Because
          // equals needs an exact match, "mi_item_navibar_0" never matches this case, nor does the
          // longer tag match the one above.
          case  LAYOUT_MIITEMNAVIBARWHITE: {
            if ("layout/mi_item_navibar_white_0".equals(tag)) {
              return new MiItemNavibarWhiteBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for mi_item_navibar_white is invalid. Received: " + tag);
          }
          case  LAYOUT_MSGITEMFRIENDSHIPUNLOCKCARD: {
            if ("layout/msg_item_friendship_unlock_card_0".equals(tag)) {
              return new MsgItemFriendshipUnlockCardBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for msg_item_friendship_unlock_card is invalid. Received: " + tag);
          }
          case  LAYOUT_PKLIVEAUDIOFLOATVIEW: {
            if ("layout/pk_dalsano_audio_float_view_0".equals(tag)) {
              return new PkLiveAudioFloatViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pk_dalsano_audio_float_view is invalid. Received: " + tag);
          }
          case  LAYOUT_PKLIVEDETAILSDIALOGITEM: {
            if ("layout/pk_dalsano_details_dialog_item_0".equals(tag)) {
              return new PkLiveDetailsDialogItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pk_dalsano_details_dialog_item is invalid. Received: " + tag);
          }
          case  LAYOUT_PKLIVEITEMCHANGEPRESENTERLIST: {
            if ("layout/pk_dalsano_item_change_presenter_list_0".equals(tag)) {
              return new PkLiveItemChangePresenterListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pk_dalsano_item_change_presenter_list is invalid. Received: " + tag);
          }
          case  LAYOUT_PKLIVEROWANDROOMITEM: {
            if ("layout/pk_dalsano_row_and_room_item_0".equals(tag)) {
              return new PkLiveRowAndRoomItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pk_dalsano_row_and_room_item is invalid. Received: " + tag);
          }
          case  LAYOUT_PKLIVESETANNOUNCEMENTITEM: {
            if ("layout/pk_dalsano_set_announcement_item_0".equals(tag)) {
              return new PkLiveSetAnnouncementItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pk_dalsano_set_announcement_item is invalid. Received: " + tag);
          }
          case  LAYOUT_REDENVELOPEFLOATITEM: {
            if ("layout/red_envelope_float_item_0".equals(tag)) {
              return new RedEnvelopeFloatItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for red_envelope_float_item is invalid. Received: " + tag);
          }
          case  LAYOUT_RELATIONADAPTERITEM: {
            if ("layout/relation_adapter_item_0".equals(tag)) {
              return new RelationAdapterItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for relation_adapter_item is invalid. Received: " + tag);
          }
          case  LAYOUT_RELATIONFREEBINDDIALOG: {
            if ("layout/relation_free_bind_dialog_0".equals(tag)) {
              return new RelationFreeBindDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for relation_free_bind_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_RELATIONINVITEITEMDIALOG: {
            if ("layout/relation_invite_item_dialog_0".equals(tag)) {
              return new RelationInviteItemDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for relation_invite_item_dialog is invalid. Received: " + tag);
          }
          // This is the last case and uses id 150, the top of the range. It follows the same
          // match-or-throw rule as every case above.
          case  LAYOUT_RELATIONSHIPGIFTADAPTERITEM: {
            if ("layout/relationship_gift_adapter_item_0".equals(tag)) {
              return new RelationshipGiftAdapterItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for relationship_gift_adapter_item is invalid. Received: " + tag);
          }
      }
    // This is reached only when internalId is none of 101..150. An id that is known but has a bad
    // tag never gets here, because it has already thrown.
    return null;
  }

  /**
   * Lists the mappers of other modules so their layouts can also be resolved. Each call makes a
   * new list with new mapper instances. Nothing is cached here, so repeated calls return separate
   * objects.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 50 equals the number of add calls below, so the list does not need
    // to grow. Adding a module past 50 still works, because ArrayList grows on demand. The number
    // here only sets the starting size.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(50);
    // The base adapters mapper is added first. Insertion order is kept in the returned list, so
    // anything that walks the list in order sees this entry before the module mappers.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Each entry is a DataBinderMapperImpl from a different package, named in full so that it does
    // not clash with this class's own simple name. Removing an entry drops that module's mapper
    // from the list. Adding the same package twice would put two instances of the same mapper in
    // the list, since a List does not remove duplicates.
    result.add(new com.bytedance.labcv.core.DataBinderMapperImpl());
    result.add(new com.obrovan.base.player.DataBinderMapperImpl());
    result.add(new com.obrovan.base.player.exoplayer.DataBinderMapperImpl());
    result.add(new com.yalantis.ucrop.DataBinderMapperImpl());
    result.add(new com.daltavia.abtest.DataBinderMapperImpl());
    result.add(new com.daltavia.apm.core.DataBinderMapperImpl());
    result.add(new com.daltavia.apm.crash.DataBinderMapperImpl());
    result.add(new com.daltavia.base.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.location.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.camera.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.imageloader.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.processing.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.processor.bytedance.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.processor.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.processor.faceunity.DataBinderMapperImpl());
    result.add(new com.daltavia.base.network.DataBinderMapperImpl());
    result.add(new com.daltavia.base.player.DataBinderMapperImpl());
    result.add(new com.daltavia.base.push.DataBinderMapperImpl());
    result.add(new com.daltavia.base.storage.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.api.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.common.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.effect.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.view.panel.DataBinderMapperImpl());
    result.add(new com.daltavia.business.moment.DataBinderMapperImpl());
    result.add(new com.daltavia.business.moment.publish.DataBinderMapperImpl());
    result.add(new com.daltavia.core.account.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.bean.DataBinderMapperImpl());
    result.add(new com.daltavia.core.im.DataBinderMapperImpl());
    result.add(new com.daltavia.core.market.DataBinderMapperImpl());
    result.add(new com.daltavia.core.permission.DataBinderMapperImpl());
    result.add(new com.daltavia.core.router.android.DataBinderMapperImpl());
    result.add(new com.daltavia.core.rtc.DataBinderMapperImpl());
    result.add(new com.daltavia.core.share.DataBinderMapperImpl());
    result.add(new com.daltavia.core.share.common.DataBinderMapperImpl());
    result.add(new com.daltavia.core.uikit.DataBinderMapperImpl());
    result.add(new com.daltavia.core.uikit.selector.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.auth.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.auth.common.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.auth.webank.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.home.common.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.home.guest.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.member.guest.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.moment.common.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.moment.guest.DataBinderMapperImpl());
    result.add(new com.daltavia.home_api.DataBinderMapperImpl());
    result.add(new com.daltavia.sdk.analysis.DataBinderMapperImpl());
    result.add(new com.daltavia.sdk.jverification.DataBinderMapperImpl());
    // The returned list holds exactly 50 mappers, all made fresh here. The caller gets a mutable
    // ArrayList, typed as List.
    return result;
  }
}
