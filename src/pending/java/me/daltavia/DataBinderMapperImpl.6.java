package me.daltavia;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import me.daltavia.databinding.UiLayoutItemCoverOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemDateTimeBindingImpl;
import me.daltavia.databinding.UiLayoutItemDefaultMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemDefaultOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemEchoMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemEchoOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemFriendShipBindingImpl;
import me.daltavia.databinding.UiLayoutItemGardenMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemGardenOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemGiftMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemGiftOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemAlbeLixMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemAlbeLixOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemHint2NormalBindingImpl;
import me.daltavia.databinding.UiLayoutItemHint2RealGiftBindingImpl;
import me.daltavia.databinding.UiLayoutItemHintBindingImpl;
import me.daltavia.databinding.UiLayoutItemHintCardBindingImpl;
import me.daltavia.databinding.UiLayoutItemFenroRenBindingImpl;
import me.daltavia.databinding.UiLayoutItemHyperlinkOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemImageMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemImageOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemInviteMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemInviteOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemLiveRoomMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemLiveRoomOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemLoveCardMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemLoveCardOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemMicStatusMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemMicStatusOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemMomentTagMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemMomentTagOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemMsgCardMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemMsgCardOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemNormalSmMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemNormalSmOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemPostCardMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemPostCardOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemPrivateSmMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemPrivateSmOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemQuestCardBindingImpl;
import me.daltavia.databinding.UiLayoutItemQuestCardMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemQuestCardOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemReadedGuideMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemReplaceGiftOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemReplaceSpeakOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemRetreatBindingImpl;
import me.daltavia.databinding.UiLayoutItemTalnoDorBindingImpl;
import me.daltavia.databinding.UiLayoutItemTextMeBindingImpl;
import me.daltavia.databinding.UiLayoutItemTextOtherBindingImpl;
import me.daltavia.databinding.UiLayoutItemUnknowMeBindingImpl;

/**
 * Binding creation is split across numbered getDataBinder methods by id range; this one covers
 * only ids 201 to 250, and every case either returns a new binding or throws.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Creates the binding for internal layout ids 201 to 250 after checking the view's tag.
  @SuppressWarnings("unchecked")
  public final ViewDataBinding getDataBinder3(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // Each case pairs one internal id with exactly one layout tag and one binding class; changing
    // an id or reordering cases without updating the matching tag check makes every inflation of
    // that layout throw.
    switch(internalId) {
        case 201: {
          // The tag must match exactly, including the "layout/" prefix and the "_0" suffix; a null
          // tag fails the equals check and falls through to the exception rather than throwing a
          // NullPointerException.
          if ("layout/ui_layout_item_cover_other_0".equals(tag)) {
            return new UiLayoutItemCoverOtherBindingImpl(bindingComponent, view);
          }
          // A wrong tag means the view was inflated from a different layout than the id claims, so
          // this fails loudly instead of binding fields to views that are not there.
          throw new IllegalArgumentException("The tag for ui_layout_item_cover_other is invalid. Received: " + tag);
        }
        case 202: {
          if ("layout/ui_layout_item_date_time_0".equals(tag)) {
            return new UiLayoutItemDateTimeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_date_time is invalid. Received: " + tag);
        }
        case 203: {
          if ("layout/ui_layout_item_default_me_0".equals(tag)) {
            return new UiLayoutItemDefaultMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_default_me is invalid. Received: " + tag);
        }
        case 204: {
          if ("layout/ui_layout_item_default_other_0".equals(tag)) {
            return new UiLayoutItemDefaultOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_default_other is invalid. Received: " + tag);
        }
        case 205: {
          if ("layout/ui_layout_item_echo_me_0".equals(tag)) {
            return new UiLayoutItemEchoMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_echo_me is invalid. Received: " + tag);
        }
        case 206: {
          if ("layout/ui_layout_item_echo_other_0".equals(tag)) {
            return new UiLayoutItemEchoOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_echo_other is invalid. Received: " + tag);
        }
        case 207: {
          if ("layout/ui_layout_item_friend_ship_0".equals(tag)) {
            return new UiLayoutItemFriendShipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_friend_ship is invalid. Received: " + tag);
        }
        case 208: {
          if ("layout/ui_layout_item_garden_me_0".equals(tag)) {
            return new UiLayoutItemGardenMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_garden_me is invalid. Received: " + tag);
        }
        case 209: {
          if ("layout/ui_layout_item_garden_other_0".equals(tag)) {
            return new UiLayoutItemGardenOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_garden_other is invalid. Received: " + tag);
        }
        case 210: {
          if ("layout/ui_layout_item_gift_me_0".equals(tag)) {
            return new UiLayoutItemGiftMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_gift_me is invalid. Received: " + tag);
        }
        case 211: {
          if ("layout/ui_layout_item_gift_other_0".equals(tag)) {
            return new UiLayoutItemGiftOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_gift_other is invalid. Received: " + tag);
        }
        case 212: {
          if ("layout/ui_layout_item_gift_props_me_0".equals(tag)) {
            return new UiLayoutItemAlbeLixMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_gift_props_me is invalid. Received: " + tag);
        }
        case 213: {
          if ("layout/ui_layout_item_gift_props_other_0".equals(tag)) {
            return new UiLayoutItemAlbeLixOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_gift_props_other is invalid. Received: " + tag);
        }
        case 214: {
          // The plain hint layout is checked here, before the hint2 layouts at 215 and 216,
          // because ids follow the layout name order; a new layout placed in this range shifts the
          // ids that come after it.
          if ("layout/ui_layout_item_hint_0".equals(tag)) {
            return new UiLayoutItemHintBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hint is invalid. Received: " + tag);
        }
        case 215: {
          if ("layout/ui_layout_item_hint2_normal_0".equals(tag)) {
            return new UiLayoutItemHint2NormalBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hint2_normal is invalid. Received: " + tag);
        }
        case 216: {
          if ("layout/ui_layout_item_hint2_real_gift_0".equals(tag)) {
            return new UiLayoutItemHint2RealGiftBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hint2_real_gift is invalid. Received: " + tag);
        }
        case 217: {
          if ("layout/ui_layout_item_hint_card_0".equals(tag)) {
            return new UiLayoutItemHintCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hint_card is invalid. Received: " + tag);
        }
        case 218: {
          if ("layout/ui_layout_item_hobby_card_0".equals(tag)) {
            return new UiLayoutItemFenroRenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hobby_card is invalid. Received: " + tag);
        }
        case 219: {
          if ("layout/ui_layout_item_hyperlink_other_0".equals(tag)) {
            return new UiLayoutItemHyperlinkOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_hyperlink_other is invalid. Received: " + tag);
        }
        case 220: {
          if ("layout/ui_layout_item_image_me_0".equals(tag)) {
            return new UiLayoutItemImageMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_image_me is invalid. Received: " + tag);
        }
        case 221: {
          if ("layout/ui_layout_item_image_other_0".equals(tag)) {
            return new UiLayoutItemImageOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_image_other is invalid. Received: " + tag);
        }
        case 222: {
          if ("layout/ui_layout_item_invite_me_0".equals(tag)) {
            return new UiLayoutItemInviteMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_invite_me is invalid. Received: " + tag);
        }
        case 223: {
          if ("layout/ui_layout_item_invite_other_0".equals(tag)) {
            return new UiLayoutItemInviteOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_invite_other is invalid. Received: " + tag);
        }
        case 224: {
          if ("layout/ui_layout_item_live_room_me_0".equals(tag)) {
            return new UiLayoutItemLiveRoomMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_live_room_me is invalid. Received: " + tag);
        }
        case 225: {
          if ("layout/ui_layout_item_live_room_other_0".equals(tag)) {
            return new UiLayoutItemLiveRoomOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_live_room_other is invalid. Received: " + tag);
        }
        case 226: {
          if ("layout/ui_layout_item_love_card_me_0".equals(tag)) {
            return new UiLayoutItemLoveCardMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_love_card_me is invalid. Received: " + tag);
        }
        case 227: {
          if ("layout/ui_layout_item_love_card_other_0".equals(tag)) {
            return new UiLayoutItemLoveCardOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_love_card_other is invalid. Received: " + tag);
        }
        case 228: {
          if ("layout/ui_layout_item_mic_status_me_0".equals(tag)) {
            return new UiLayoutItemMicStatusMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_mic_status_me is invalid. Received: " + tag);
        }
        case 229: {
          if ("layout/ui_layout_item_mic_status_other_0".equals(tag)) {
            return new UiLayoutItemMicStatusOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_mic_status_other is invalid. Received: " + tag);
        }
        case 230: {
          // Three quest card layouts share a prefix, so each tag is compared in full; a prefix
          // match would bind the wrong class.
          if ("layout/ui_layout_item_moment_tag_me_0".equals(tag)) {
            return new UiLayoutItemMomentTagMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_moment_tag_me is invalid. Received: " + tag);
        }
        case 231: {
          if ("layout/ui_layout_item_moment_tag_other_0".equals(tag)) {
            return new UiLayoutItemMomentTagOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_moment_tag_other is invalid. Received: " + tag);
        }
        case 232: {
          if ("layout/ui_layout_item_msg_card_me_0".equals(tag)) {
            return new UiLayoutItemMsgCardMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_msg_card_me is invalid. Received: " + tag);
        }
        case 233: {
          if ("layout/ui_layout_item_msg_card_other_0".equals(tag)) {
            return new UiLayoutItemMsgCardOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_msg_card_other is invalid. Received: " + tag);
        }
        case 234: {
          if ("layout/ui_layout_item_normal_sm_me_0".equals(tag)) {
            return new UiLayoutItemNormalSmMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_normal_sm_me is invalid. Received: " + tag);
        }
        case 235: {
          if ("layout/ui_layout_item_normal_sm_other_0".equals(tag)) {
            return new UiLayoutItemNormalSmOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_normal_sm_other is invalid. Received: " + tag);
        }
        case 236: {
          if ("layout/ui_layout_item_post_card_me_0".equals(tag)) {
            return new UiLayoutItemPostCardMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_post_card_me is invalid. Received: " + tag);
        }
        case 237: {
          if ("layout/ui_layout_item_post_card_other_0".equals(tag)) {
            return new UiLayoutItemPostCardOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_post_card_other is invalid. Received: " + tag);
        }
        case 238: {
          if ("layout/ui_layout_item_private_sm_me_0".equals(tag)) {
            return new UiLayoutItemPrivateSmMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_private_sm_me is invalid. Received: " + tag);
        }
        case 239: {
          if ("layout/ui_layout_item_private_sm_other_0".equals(tag)) {
            return new UiLayoutItemPrivateSmOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_private_sm_other is invalid. Received: " + tag);
        }
        case 240: {
          // The tag without a "_me" or "_other" suffix belongs only to this id, and the two
          // suffixed tags at 241 and 242 are rejected here.
          if ("layout/ui_layout_item_quest_card_0".equals(tag)) {
            return new UiLayoutItemQuestCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_quest_card is invalid. Received: " + tag);
        }
        case 241: {
          if ("layout/ui_layout_item_quest_card_me_0".equals(tag)) {
            return new UiLayoutItemQuestCardMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_quest_card_me is invalid. Received: " + tag);
        }
        case 242: {
          if ("layout/ui_layout_item_quest_card_other_0".equals(tag)) {
            return new UiLayoutItemQuestCardOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_quest_card_other is invalid. Received: " + tag);
        }
        case 243: {
          if ("layout/ui_layout_item_readed_guide_me_0".equals(tag)) {
            return new UiLayoutItemReadedGuideMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_readed_guide_me is invalid. Received: " + tag);
        }
        case 244: {
          if ("layout/ui_layout_item_replace_gift_other_0".equals(tag)) {
            return new UiLayoutItemReplaceGiftOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_replace_gift_other is invalid. Received: " + tag);
        }
        case 245: {
          if ("layout/ui_layout_item_replace_speak_other_0".equals(tag)) {
            return new UiLayoutItemReplaceSpeakOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_replace_speak_other is invalid. Received: " + tag);
        }
        case 246: {
          if ("layout/ui_layout_item_retreat_0".equals(tag)) {
            return new UiLayoutItemRetreatBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_retreat is invalid. Received: " + tag);
        }
        case 247: {
          if ("layout/ui_layout_item_risk_hint_0".equals(tag)) {
            return new UiLayoutItemTalnoDorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_risk_hint is invalid. Received: " + tag);
        }
        case 248: {
          if ("layout/ui_layout_item_text_me_0".equals(tag)) {
            return new UiLayoutItemTextMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_text_me is invalid. Received: " + tag);
        }
        case 249: {
          if ("layout/ui_layout_item_text_other_0".equals(tag)) {
            return new UiLayoutItemTextOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_text_other is invalid. Received: " + tag);
        }
        case 250: {
          // This is the last id handled in this range; any id above 250 returns null at the end of
          // the method.
          if ("layout/ui_layout_item_unknow_me_0".equals(tag)) {
            return new UiLayoutItemUnknowMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ui_layout_item_unknow_me is invalid. Received: " + tag);
        }
    }
    // Ids outside 201 to 250 reach this line, so callers get null instead of an exception and must
    // treat null as "not handled here".
    return null;
  }
}
