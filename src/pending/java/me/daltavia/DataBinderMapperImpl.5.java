package me.daltavia;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import me.daltavia.databinding.RvItemBoostCupidDataBindingImpl;
import me.daltavia.databinding.RvItemBoostCupidFullStyleBindingImpl;
import me.daltavia.databinding.RvItemBoostCupidSelectGiftBindingImpl;
import me.daltavia.databinding.RvItemPrizeHistoryBindingImpl;
import me.daltavia.databinding.RvItemSubmitBoostCupidBindingImpl;
import me.daltavia.databinding.RvRedEnvelopeDetailsItemBindingImpl;
import me.daltavia.databinding.SetRoomPasswordItemBindingImpl;
import me.daltavia.databinding.StrictFlashAdapterItemBindingImpl;
import me.daltavia.databinding.StrictMicPageAdapterItemBindingImpl;
import me.daltavia.databinding.WelvoMexDialogHintBindingImpl;
import me.daltavia.databinding.UiChoosePicDialogBindingImpl;
import me.daltavia.databinding.UiConversationBindingImpl;
import me.daltavia.databinding.UiH5GiftBindingImpl;
import me.daltavia.databinding.UiHeartBeatFriendBindingImpl;
import me.daltavia.databinding.UiLayoutItemAnswerMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemAnswerOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemAudioMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemAudioOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemBlankMarginBindingImpl;
import me.daltavia.databinding.UiLayoutItemEvvaNixMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemEvvaNixOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemChatAssisantBindingImpl;
import me.daltavia.databinding.UiLayoutItemChatCardTopBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationAssistantBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationBeLikedListBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationChatmatchBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationDynamicEffectMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationDynamicEffectOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationFastVideoMatchBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationFixLiveRoomBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationLikeMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationLikeMeFriendFootBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationLove1v1BindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationMelveRenRoomBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationNearbyBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationNetPoliceBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationNormalBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationNotificationBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationOfficialBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationPermissionBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationPkAudioBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationPkVideoBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationRecentVisitorBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationSyriVelBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationSystemMessageBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationTopLiveBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationVideoRecordBindingImpl;
import me.daltavia.databinding.UiLayoutItemConversationVipSubscriberBindingImpl;
import me.daltavia.databinding.UiLayoutItemCoverMeBindingImpl;

// Maps layout ids and their view tags to the generated binding classes.
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Holds layout ids as keys with an initial capacity of 370 entries. SparseIntArray grows past
   * that on its own, so the number only sizes the first allocation and is no upper limit. A key
   * that was never put reads back as 0 from get(int), so 0 must not be used as a real value in
   * this table.
   */
  public static final SparseIntArray layoutIdLookup = new SparseIntArray(370);

  /**
   * Turns a numeric binding variable id back into its name by looking it up in
   * BrIdLookup.variableNames. The ids and names there must stay in step with whatever assigns the
   * ids, or a lookup will name the wrong variable.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BrIdLookup.variableNames.get(localId);
  }

  // Creates the binding for layout ids 151 to 200; returns null for any other id.
  public final ViewDataBinding createBinding3(DataBindingComponent component, View view, int layoutId,
      Object tag) {
    // Each layout id has its own case, and every case either returns a binding or throws. So for
    // ids 151 to 200 this method never falls through to the null at the end. Adding a layout to
    // this range means adding a case here, and the id must be outside every other range handled
    // elsewhere.
    switch (layoutId) {
      // Every case passes the same component and view straight to the binding constructor. The
      // view is the one whose tag was just checked, and the method keeps no reference to the
      // binding it returns.
      case 151: {
        // The layout id alone does not decide the binding: the view's tag must also equal
        // "layout/" plus the layout name plus "_0". The literal comes first in equals, so a null
        // tag is simply a mismatch and reaches the throw below instead of raising a
        // NullPointerException. Only the "_0" form is accepted, so a tag with any other suffix for
        // this layout is rejected too.
        if ("layout/rv_item_boost_cupid_data_0".equals(tag)) {
          return new RvItemBoostCupidDataBindingImpl(component, view);
        }
        // A tag that does not match means the view was not inflated from the layout this id names.
        // Building the binding anyway would attach it to the wrong view tree, so the call fails
        // fast instead. The message ends with the received tag, which prints as "null" when the
        // view had none.
        throw new IllegalArgumentException("The tag for rv_item_boost_cupid_data is invalid. Received: " + tag);
      }
      case 152: {
        if ("layout/rv_item_boost_cupid_full_style_0".equals(tag)) {
          return new RvItemBoostCupidFullStyleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_boost_cupid_full_style is invalid. Received: " + tag);
      }
      case 153: {
        if ("layout/rv_item_boost_cupid_select_gift_0".equals(tag)) {
          return new RvItemBoostCupidSelectGiftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_boost_cupid_select_gift is invalid. Received: " + tag);
      }
      case 154: {
        if ("layout/rv_item_prize_history_0".equals(tag)) {
          return new RvItemPrizeHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_prize_history is invalid. Received: " + tag);
      }
      case 155: {
        if ("layout/rv_item_submit_boost_cupid_0".equals(tag)) {
          return new RvItemSubmitBoostCupidBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_submit_boost_cupid is invalid. Received: " + tag);
      }
      case 156: {
        if ("layout/rv_red_envelope_details_item_0".equals(tag)) {
          return new RvRedEnvelopeDetailsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_red_envelope_details_item is invalid. Received: " + tag);
      }
      case 157: {
        if ("layout/set_room_password_item_0".equals(tag)) {
          return new SetRoomPasswordItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for set_room_password_item is invalid. Received: " + tag);
      }
      case 158: {
        if ("layout/strict_flash_adapter_item_0".equals(tag)) {
          return new StrictFlashAdapterItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for strict_flash_adapter_item is invalid. Received: " + tag);
      }
      case 159: {
        if ("layout/strict_mic_page_adapter_item_0".equals(tag)) {
          return new StrictMicPageAdapterItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for strict_mic_page_adapter_item is invalid. Received: " + tag);
      }
      case 160: {
        if ("layout/teen_mode_dialog_hint_0".equals(tag)) {
          return new WelvoMexDialogHintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for teen_mode_dialog_hint is invalid. Received: " + tag);
      }
      case 161: {
        if ("layout/ui_choose_pic_dialog_0".equals(tag)) {
          return new UiChoosePicDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_choose_pic_dialog is invalid. Received: " + tag);
      }
      case 162: {
        if ("layout/ui_conversation_0".equals(tag)) {
          return new UiConversationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_conversation is invalid. Received: " + tag);
      }
      case 163: {
        if ("layout/ui_h5_gift_0".equals(tag)) {
          return new UiH5GiftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_h5_gift is invalid. Received: " + tag);
      }
      // Ids here start at 151 and run in steps of one to 200, one layout per id. A gap or a
      // repeated id would leave a layout with no binding, or make the switch refuse to compile.
      case 164: {
        if ("layout/ui_heart_beat_friend_0".equals(tag)) {
          return new UiHeartBeatFriendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_heart_beat_friend is invalid. Received: " + tag);
      }
      case 165: {
        if ("layout/ui_layout_item_answer_me_0".equals(tag)) {
          return new UiLayoutItemAnswerMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_answer_me is invalid. Received: " + tag);
      }
      case 166: {
        if ("layout/ui_layout_item_answer_other_0".equals(tag)) {
          return new UiLayoutItemAnswerOtherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_answer_other is invalid. Received: " + tag);
      }
      case 167: {
        if ("layout/ui_layout_item_audio_me_0".equals(tag)) {
          return new UiLayoutItemAudioMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_audio_me is invalid. Received: " + tag);
      }
      case 168: {
        if ("layout/ui_layout_item_audio_other_0".equals(tag)) {
          return new UiLayoutItemAudioOtherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_audio_other is invalid. Received: " + tag);
      }
      case 169: {
        if ("layout/ui_layout_item_blank_margin_0".equals(tag)) {
          return new UiLayoutItemBlankMarginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_blank_margin is invalid. Received: " + tag);
      }
      case 170: {
        // The "normal" variant has its own id and its own binding class, separate from the plain
        // conversation item at case 174. Merging the two cases would send one layout's views to
        // the other's binding and fail the tag check.
        if ("layout/ui_layout_item_blind_date_me_0".equals(tag)) {
          return new UiLayoutItemEvvaNixMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_blind_date_me is invalid. Received: " + tag);
      }
      case 171: {
        if ("layout/ui_layout_item_blind_date_other_0".equals(tag)) {
          return new UiLayoutItemEvvaNixOtherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_blind_date_other is invalid. Received: " + tag);
      }
      case 172: {
        // Every tag literal must match its layout's file name character for character, including
        // odd spellings. Renaming the layout without changing the string makes every inflation of
        // it throw the exception below.
        if ("layout/ui_layout_item_chat_assisant_0".equals(tag)) {
          return new UiLayoutItemChatAssisantBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_chat_assisant is invalid. Received: " + tag);
      }
      case 173: {
        if ("layout/ui_layout_item_chat_card_top_0".equals(tag)) {
          return new UiLayoutItemChatCardTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_chat_card_top is invalid. Received: " + tag);
      }
      case 174: {
        if ("layout/ui_layout_item_conversation_0".equals(tag)) {
          return new UiLayoutItemConversationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation is invalid. Received: " + tag);
      }
      case 175: {
        if ("layout/ui_layout_item_conversation_assistant_0".equals(tag)) {
          return new UiLayoutItemConversationAssistantBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_assistant is invalid. Received: " + tag);
      }
      case 176: {
        if ("layout/ui_layout_item_conversation_be_liked_list_0".equals(tag)) {
          return new UiLayoutItemConversationBeLikedListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_be_liked_list is invalid. Received: " + tag);
      }
      case 177: {
        if ("layout/ui_layout_item_conversation_chatmatch_0".equals(tag)) {
          return new UiLayoutItemConversationChatmatchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_chatmatch is invalid. Received: " + tag);
      }
      case 178: {
        if ("layout/ui_layout_item_conversation_dynamic_effect_me_0".equals(tag)) {
          return new UiLayoutItemConversationDynamicEffectMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_dynamic_effect_me is invalid. Received: " + tag);
      }
      case 179: {
        if ("layout/ui_layout_item_conversation_dynamic_effect_other_0".equals(tag)) {
          return new UiLayoutItemConversationDynamicEffectOtherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_dynamic_effect_other is invalid. Received: " + tag);
      }
      case 180: {
        if ("layout/ui_layout_item_conversation_fast_video_match_0".equals(tag)) {
          return new UiLayoutItemConversationFastVideoMatchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_fast_video_match is invalid. Received: " + tag);
      }
      case 181: {
        if ("layout/ui_layout_item_conversation_fix_live_room_0".equals(tag)) {
          return new UiLayoutItemConversationFixLiveRoomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_fix_live_room is invalid. Received: " + tag);
      }
      case 182: {
        if ("layout/ui_layout_item_conversation_like_me_0".equals(tag)) {
          return new UiLayoutItemConversationLikeMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_like_me is invalid. Received: " + tag);
      }
      case 183: {
        if ("layout/ui_layout_item_conversation_like_me_friend_foot_0".equals(tag)) {
          return new UiLayoutItemConversationLikeMeFriendFootBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_like_me_friend_foot is invalid. Received: " + tag);
      }
      case 184: {
        if ("layout/ui_layout_item_conversation_love_1v1_0".equals(tag)) {
          return new UiLayoutItemConversationLove1v1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_love_1v1 is invalid. Received: " + tag);
      }
      case 185: {
        if ("layout/ui_layout_item_conversation_love_video_room_0".equals(tag)) {
          return new UiLayoutItemConversationMelveRenRoomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_love_video_room is invalid. Received: " + tag);
      }
      case 186: {
        if ("layout/ui_layout_item_conversation_nearby_0".equals(tag)) {
          return new UiLayoutItemConversationNearbyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_nearby is invalid. Received: " + tag);
      }
      case 187: {
        if ("layout/ui_layout_item_conversation_net_police_0".equals(tag)) {
          return new UiLayoutItemConversationNetPoliceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_net_police is invalid. Received: " + tag);
      }
      case 188: {
        if ("layout/ui_layout_item_conversation_normal_0".equals(tag)) {
          return new UiLayoutItemConversationNormalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_normal is invalid. Received: " + tag);
      }
      case 189: {
        if ("layout/ui_layout_item_conversation_notification_0".equals(tag)) {
          return new UiLayoutItemConversationNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_notification is invalid. Received: " + tag);
      }
      case 190: {
        if ("layout/ui_layout_item_conversation_official_0".equals(tag)) {
          return new UiLayoutItemConversationOfficialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_official is invalid. Received: " + tag);
      }
      case 191: {
        if ("layout/ui_layout_item_conversation_permission_0".equals(tag)) {
          return new UiLayoutItemConversationPermissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_permission is invalid. Received: " + tag);
      }
      case 192: {
        if ("layout/ui_layout_item_conversation_pk_audio_0".equals(tag)) {
          return new UiLayoutItemConversationPkAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_pk_audio is invalid. Received: " + tag);
      }
      case 193: {
        if ("layout/ui_layout_item_conversation_pk_video_0".equals(tag)) {
          return new UiLayoutItemConversationPkVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_pk_video is invalid. Received: " + tag);
      }
      case 194: {
        if ("layout/ui_layout_item_conversation_recent_visitor_0".equals(tag)) {
          return new UiLayoutItemConversationRecentVisitorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_recent_visitor is invalid. Received: " + tag);
      }
      case 195: {
        if ("layout/ui_layout_item_conversation_small_team_0".equals(tag)) {
          return new UiLayoutItemConversationSyriVelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_small_team is invalid. Received: " + tag);
      }
      case 196: {
        if ("layout/ui_layout_item_conversation_system_message_0".equals(tag)) {
          return new UiLayoutItemConversationSystemMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_system_message is invalid. Received: " + tag);
      }
      case 197: {
        if ("layout/ui_layout_item_conversation_top_live_0".equals(tag)) {
          return new UiLayoutItemConversationTopLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_top_live is invalid. Received: " + tag);
      }
      case 198: {
        if ("layout/ui_layout_item_conversation_video_record_0".equals(tag)) {
          return new UiLayoutItemConversationVideoRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_video_record is invalid. Received: " + tag);
      }
      case 199: {
        if ("layout/ui_layout_item_conversation_vip_subscriber_0".equals(tag)) {
          return new UiLayoutItemConversationVipSubscriberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_conversation_vip_subscriber is invalid. Received: " + tag);
      }
      case 200: {
        if ("layout/ui_layout_item_cover_me_0".equals(tag)) {
          return new UiLayoutItemCoverMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_layout_item_cover_me is invalid. Received: " + tag);
      }
    }
    // Returning null marks the id as outside 151 to 200 and leaves it to the caller to try another
    // range. It does not report a bad tag, since a bad tag inside this range always throws first.
    return null;
  }

}
