package me.daltavia;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import me.daltavia.databinding.UiLayoutItemUnknowOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemVideoInviteMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemVideoInviteOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemWechatMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemWechatOtherBindingImpl;
import me.daltavia.databinding.UiLayoutRelationMeBindingImpl;
import me.daltavia.databinding.UiLayoutRelationOtherBindingImpl;
import me.daltavia.databinding.UiMemberBrandExceedTimeBindingImpl;
import me.daltavia.databinding.UiMemberBrandReplaceTipBindingImpl;
import me.daltavia.databinding.UiMessageBindingImpl;
import me.daltavia.databinding.UiNearbyCardBindingImpl;
import me.daltavia.databinding.UiPartLayoutBannerBindingImpl;
import me.daltavia.databinding.UiPartLayoutDateTimeBindingImpl;
import me.daltavia.databinding.UiPartLayoutHeadMeBindingImpl;
import me.daltavia.databinding.UiPartLayoutHeadOtherBindingImpl;
import me.daltavia.databinding.UiPartLayoutMessageStatusBindingImpl;
import me.daltavia.databinding.UiPartLayoutPermissionBindingImpl;
import me.daltavia.databinding.UiPartLayoutReadGuideBindingImpl;
import me.daltavia.databinding.UiPartMessageCallGiftBindingImpl;
import me.daltavia.databinding.UiPartMessageEmptyDataBindingImpl;
import me.daltavia.databinding.UiPartMessageGiftBindingImpl;
import me.daltavia.databinding.UiPartMessageIntimacyEffectBindingImpl;
import me.daltavia.databinding.UiPartMessageInviteVideoBindingImpl;
import me.daltavia.databinding.UiPartMessageLiveStatusBindingImpl;
import me.daltavia.databinding.UiPartMessageTalnoDorBindingImpl;
import me.daltavia.databinding.UiPartMessageTitleBarBindingImpl;
import me.daltavia.databinding.UiPartMessageTopicsBindingImpl;
import me.daltavia.databinding.UiPartMessageVideoStatusBindingImpl;
import me.daltavia.databinding.UiRecentVisitorCardBindingImpl;
import me.daltavia.databinding.UiRecentVisitorMatchBindingImpl;
import me.daltavia.databinding.UiWaitReceptionPreviewBindingImpl;
import me.daltavia.databinding.VideoBackgroundEffectButtonBindingImpl;
import me.daltavia.databinding.VideoCallDialogCountDownBindingImpl;
import me.daltavia.databinding.VideoItemSendGiftBindingImpl;
import me.daltavia.databinding.VideoRoomRedEnvelopeViewBindingImpl;
import me.daltavia.databinding.ViewChatSettingItemBindingImpl;
import me.daltavia.databinding.ViewFriendsCountBindingImpl;
import me.daltavia.databinding.ViewGuardianAngelSuperEffectBindingImpl;
import me.daltavia.databinding.ViewHomeTabItemBindingImpl;
import me.daltavia.databinding.ViewMelveRenBottomBindingImpl;
import me.daltavia.databinding.ViewPkLiveRecordListBindingImpl;
import me.daltavia.databinding.ViewRoseEffectBindingImpl;
import me.daltavia.databinding.ViewSuperGift1314BindingImpl;
import me.daltavia.databinding.ViewSuperGift200BindingImpl;
import me.daltavia.databinding.ViewSuperGift999BindingImpl;
import me.daltavia.databinding.ViewSuperGift999StarBindingImpl;
import me.daltavia.databinding.ViewSuperGiftBindingImpl;
import me.daltavia.databinding.ViewSweetheartsEffectBindingImpl;
import me.daltavia.databinding.ViewSweetheartsSuperEffectBindingImpl;
import me.daltavia.databinding.ViewVideoInviteDialogBindingImpl;

/**
 * Each binding class here is constructed only through this mapper: one case per layout, and each
 * case's number, tag string and class must agree with one another.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Creates the binding for layouts 251..300 after checking the view's layout tag
  public final ViewDataBinding createBinding(DataBindingComponent component, View view, int layoutId, Object tag) {
    // The case numbers follow the alphabetical order of the layout names. For example,
    // view_super_gift (293) sorts before view_super_gift1314 (294) because it is a prefix of it.
    // Adding a layout in the middle of that order would shift every later number, so the numbers,
    // tags and classes must be changed together.
    switch(layoutId) {
        // The first case is 251, so this mapper covers the fifty layouts 251..300. Ids below 251
        // are handled elsewhere or yield null from this method.
        case 251: {
          // The tag must equal "layout/" + layout name + "_0" exactly; a mismatch means the view
          // was inflated from a different layout than the id claims. The literal is the receiver
          // of equals, so a null tag is rejected here rather than causing a NullPointerException.
          if ("layout/ui_layout_item_unknow_other_0".equals(tag)) {
            // The binding takes both the component and the view. Passing a different view than the
            // one whose tag was checked would bind a layout the tag check never verified.
            return new UiLayoutItemUnknowOtherBindingImpl(component, view);
          }
          // A null tag reaches this throw, and string concatenation prints it as "null" in the
          // message, so a missing tag and a wrong tag both surface as IllegalArgumentException.
          throw new IllegalArgumentException("The tag for ui_layout_item_unknow_other is invalid. Received: " + tag);
        }
        case 252: {
          if ("layout/ui_layout_item_video_invite_me_0".equals(tag)) {
            return new UiLayoutItemVideoInviteMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_video_invite_me is invalid. Received: " + tag);
        }
        case 253: {
          if ("layout/ui_layout_item_video_invite_other_0".equals(tag)) {
            return new UiLayoutItemVideoInviteOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_video_invite_other is invalid. Received: " + tag);
        }
        case 254: {
          if ("layout/ui_layout_item_wechat_me_0".equals(tag)) {
            return new UiLayoutItemWechatMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_wechat_me is invalid. Received: " + tag);
        }
        case 255: {
          if ("layout/ui_layout_item_wechat_other_0".equals(tag)) {
            return new UiLayoutItemWechatOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_wechat_other is invalid. Received: " + tag);
        }
        case 256: {
          if ("layout/ui_layout_relation_me_0".equals(tag)) {
            return new UiLayoutRelationMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_relation_me is invalid. Received: " + tag);
        }
        case 257: {
          if ("layout/ui_layout_relation_other_0".equals(tag)) {
            return new UiLayoutRelationOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_relation_other is invalid. Received: " + tag);
        }
        case 258: {
          if ("layout/ui_member_brand_exceed_time_0".equals(tag)) {
            return new UiMemberBrandExceedTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_member_brand_exceed_time is invalid. Received: " + tag);
        }
        case 259: {
          if ("layout/ui_member_brand_replace_tip_0".equals(tag)) {
            return new UiMemberBrandReplaceTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_member_brand_replace_tip is invalid. Received: " + tag);
        }
        // ui_message is the shortest tag in this range. It still carries the "_0" suffix and must
        // not be shortened to "layout/ui_message".
        case 260: {
          if ("layout/ui_message_0".equals(tag)) {
            return new UiMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_message is invalid. Received: " + tag);
        }
        case 261: {
          if ("layout/ui_nearby_card_0".equals(tag)) {
            return new UiNearbyCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_nearby_card is invalid. Received: " + tag);
        }
        case 262: {
          if ("layout/ui_part_layout_banner_0".equals(tag)) {
            return new UiPartLayoutBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_banner is invalid. Received: " + tag);
        }
        case 263: {
          if ("layout/ui_part_layout_date_time_0".equals(tag)) {
            return new UiPartLayoutDateTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_date_time is invalid. Received: " + tag);
        }
        case 264: {
          if ("layout/ui_part_layout_head_me_0".equals(tag)) {
            return new UiPartLayoutHeadMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_head_me is invalid. Received: " + tag);
        }
        case 265: {
          if ("layout/ui_part_layout_head_other_0".equals(tag)) {
            return new UiPartLayoutHeadOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_head_other is invalid. Received: " + tag);
        }
        case 266: {
          if ("layout/ui_part_layout_message_status_0".equals(tag)) {
            return new UiPartLayoutMessageStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_message_status is invalid. Received: " + tag);
        }
        case 267: {
          if ("layout/ui_part_layout_permission_0".equals(tag)) {
            return new UiPartLayoutPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_permission is invalid. Received: " + tag);
        }
        case 268: {
          if ("layout/ui_part_layout_read_guide_0".equals(tag)) {
            return new UiPartLayoutReadGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_layout_read_guide is invalid. Received: " + tag);
        }
        case 269: {
          if ("layout/ui_part_message_call_gift_0".equals(tag)) {
            return new UiPartMessageCallGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_call_gift is invalid. Received: " + tag);
        }
        case 270: {
          if ("layout/ui_part_message_empty_data_0".equals(tag)) {
            return new UiPartMessageEmptyDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_empty_data is invalid. Received: " + tag);
        }
        case 271: {
          if ("layout/ui_part_message_gift_0".equals(tag)) {
            return new UiPartMessageGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_gift is invalid. Received: " + tag);
        }
        case 272: {
          if ("layout/ui_part_message_intimacy_effect_0".equals(tag)) {
            return new UiPartMessageIntimacyEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_intimacy_effect is invalid. Received: " + tag);
        }
        case 273: {
          if ("layout/ui_part_message_invite_video_0".equals(tag)) {
            return new UiPartMessageInviteVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_invite_video is invalid. Received: " + tag);
        }
        case 274: {
          if ("layout/ui_part_message_live_status_0".equals(tag)) {
            return new UiPartMessageLiveStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_live_status is invalid. Received: " + tag);
        }
        case 275: {
          if ("layout/ui_part_message_risk_hint_0".equals(tag)) {
            return new UiPartMessageTalnoDorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_risk_hint is invalid. Received: " + tag);
        }
        case 276: {
          if ("layout/ui_part_message_title_bar_0".equals(tag)) {
            return new UiPartMessageTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_title_bar is invalid. Received: " + tag);
        }
        case 277: {
          if ("layout/ui_part_message_topics_0".equals(tag)) {
            return new UiPartMessageTopicsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_topics is invalid. Received: " + tag);
        }
        case 278: {
          if ("layout/ui_part_message_video_status_0".equals(tag)) {
            return new UiPartMessageVideoStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_part_message_video_status is invalid. Received: " + tag);
        }
        case 279: {
          if ("layout/ui_recent_visitor_card_0".equals(tag)) {
            return new UiRecentVisitorCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_recent_visitor_card is invalid. Received: " + tag);
        }
        case 280: {
          if ("layout/ui_recent_visitor_match_0".equals(tag)) {
            return new UiRecentVisitorMatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_recent_visitor_match is invalid. Received: " + tag);
        }
        case 281: {
          if ("layout/ui_wait_reception_preview_0".equals(tag)) {
            return new UiWaitReceptionPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_wait_reception_preview is invalid. Received: " + tag);
        }
        case 282: {
          if ("layout/video_background_effect_button_0".equals(tag)) {
            return new VideoBackgroundEffectButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_background_effect_button is invalid. Received: " + tag);
        }
        case 283: {
          if ("layout/video_call_dialog_count_down_0".equals(tag)) {
            return new VideoCallDialogCountDownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_call_dialog_count_down is invalid. Received: " + tag);
        }
        case 284: {
          if ("layout/video_item_send_gift_0".equals(tag)) {
            return new VideoItemSendGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_item_send_gift is invalid. Received: " + tag);
        }
        case 285: {
          if ("layout/video_room_red_envelope_view_0".equals(tag)) {
            return new VideoRoomRedEnvelopeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_room_red_envelope_view is invalid. Received: " + tag);
        }
        case 286: {
          if ("layout/view_chat_setting_item_0".equals(tag)) {
            return new ViewChatSettingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chat_setting_item is invalid. Received: " + tag);
        }
        case 287: {
          if ("layout/view_friends_count_0".equals(tag)) {
            return new ViewFriendsCountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_friends_count is invalid. Received: " + tag);
        }
        case 288: {
          if ("layout/view_guardian_angel_super_effect_0".equals(tag)) {
            return new ViewGuardianAngelSuperEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_guardian_angel_super_effect is invalid. Received: " + tag);
        }
        case 289: {
          if ("layout/view_home_tab_item_0".equals(tag)) {
            return new ViewHomeTabItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_home_tab_item is invalid. Received: " + tag);
        }
        case 290: {
          if ("layout/view_love_video_bottom_0".equals(tag)) {
            return new ViewMelveRenBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_love_video_bottom is invalid. Received: " + tag);
        }
        case 291: {
          if ("layout/view_pk_dalsano_record_list_0".equals(tag)) {
            return new ViewPkLiveRecordListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_pk_dalsano_record_list is invalid. Received: " + tag);
        }
        case 292: {
          if ("layout/view_rose_effect_0".equals(tag)) {
            return new ViewRoseEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_rose_effect is invalid. Received: " + tag);
        }
        // view_super_gift takes 293, ahead of the numbered variants, because a name sorts before
        // any longer name it is a prefix of. The variants then follow in string order: 1314, 200,
        // 999, then 999_star. This is character order, not numeric order, which is why 1314
        // precedes 200.
        case 293: {
          if ("layout/view_super_gift_0".equals(tag)) {
            return new ViewSuperGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_super_gift is invalid. Received: " + tag);
        }
        // Unlike most names, this tag has no underscore before the digits
        // ("view_super_gift1314_0"). A tag built by inserting an underscore would not match, and
        // the view would be rejected.
        case 294: {
          if ("layout/view_super_gift1314_0".equals(tag)) {
            return new ViewSuperGift1314BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_super_gift1314 is invalid. Received: " + tag);
        }
        case 295: {
          if ("layout/view_super_gift200_0".equals(tag)) {
            return new ViewSuperGift200BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_super_gift200 is invalid. Received: " + tag);
        }
        // "view_super_gift999_0" and "view_super_gift999_star_0" differ only after "999". Because
        // matching uses equals, neither can be accepted by the other's case, even though one name
        // is a prefix of the other.
        case 296: {
          if ("layout/view_super_gift999_0".equals(tag)) {
            return new ViewSuperGift999BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_super_gift999 is invalid. Received: " + tag);
        }
        case 297: {
          if ("layout/view_super_gift999_star_0".equals(tag)) {
            return new ViewSuperGift999StarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_super_gift999_star is invalid. Received: " + tag);
        }
        case 298: {
          if ("layout/view_sweethearts_effect_0".equals(tag)) {
            return new ViewSweetheartsEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_sweethearts_effect is invalid. Received: " + tag);
        }
        // view_sweethearts_super_effect must keep "super" in its tag. Otherwise its tag collides
        // with view_sweethearts_effect at 298, and that case would reject it on its id.
        case 299: {
          if ("layout/view_sweethearts_super_effect_0".equals(tag)) {
            return new ViewSweetheartsSuperEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_sweethearts_super_effect is invalid. Received: " + tag);
        }
        // 300 is the last id handled. A layout added after view_video_invite_dialog in name order
        // would get 301 and needs its own case, or this method returns null for it.
        case 300: {
          if ("layout/view_video_invite_dialog_0".equals(tag)) {
            return new ViewVideoInviteDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_video_invite_dialog is invalid. Received: " + tag);
        }
    }
    // Any layoutId outside 251..300 falls through the switch and returns null instead of throwing.
    // A caller can read null as "not handled here" and try another mapper, so keep this
    // fallthrough rather than adding a default that throws.
    return null;
  }
}
