package me.daltavia;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

// Maps layout resource ids to binding ids, filled in a static initializer.
public class DataBinderMapperImpl extends DataBinderMapper
{
  /**
   * Initial capacity 370 equals the number of put calls below, so the table is sized to hold every
   * entry. Adding a layout without raising this number still works, because SparseIntArray grows
   * on demand.
   */
  public static final SparseIntArray layoutIdLookup = new SparseIntArray(370);
  /**
   * Runs once, when the class is first initialized, so every mapping is present before any lookup
   * through layoutIdLookup can happen.
   */
  static
  {
    // Values run from 1 to 370 with no gaps, one per layout, in the alphabetical order of the
    // layout names. Because no entry uses 0, the 0 that SparseIntArray.get returns for a missing
    // key can only mean the layout is not in this table. Keep new values at 1 or above so that
    // rule holds.
    layoutIdLookup.put(cn.iyidui.R.layout.activity_base_live_room, 1);
    // Each value is a position in this list and carries no meaning of its own. To insert a layout
    // in the middle of the list, every later value has to shift by one, or the new layout has to
    // take the next free number after 370. In both cases, anything that acts on these numbers must
    // be updated to match.
    layoutIdLookup.put(cn.iyidui.R.layout.activity_bill_detail, 2);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_bundling, 3);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_chat_video_invite, 4);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_common_webview_layout, 5);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_face_beauty, 6);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_guest_home, 7);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_image_viewer, 8);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_live_love, 9);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_live_video, 10);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_live_video_bench, 11);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_love_video_list, 12);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_roses_bill, 13);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_uploading_card, 14);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_uploading_card_camera, 15);
    layoutIdLookup.put(cn.iyidui.R.layout.activity_withdraw, 16);
    // Keys are R.layout resource ids, not these small numbers. SparseIntArray keeps its keys
    // sorted no matter what order put is called in, so the alphabetical order here is for readers
    // only and does not affect lookups.
    layoutIdLookup.put(cn.iyidui.R.layout.best_friend_lucky_bag_finish_item, 17);
    layoutIdLookup.put(cn.iyidui.R.layout.best_friend_lucky_bag_item, 18);
    layoutIdLookup.put(cn.iyidui.R.layout.bind_box_ll_image, 19);
    layoutIdLookup.put(cn.iyidui.R.layout.blind_box_progress_view, 20);
    layoutIdLookup.put(cn.iyidui.R.layout.boost_cupid_avatar_list, 21);
    layoutIdLookup.put(cn.iyidui.R.layout.boost_cupid_avatar_list_item, 22);
    // The misspelled layout names here and further down, such as converstaion, fsvor, imge,
    // guradian, seng and unknow, must match the resource file names exactly. Correcting the
    // spelling in this file alone would break compilation.
    layoutIdLookup.put(cn.iyidui.R.layout.conversation_gift_sidebar_reverse, 23);
    layoutIdLookup.put(cn.iyidui.R.layout.converstaion_gift_sidebar, 24);
    layoutIdLookup.put(cn.iyidui.R.layout.cp_moment_card, 25);
    layoutIdLookup.put(cn.iyidui.R.layout.cp_moment_item, 26);
    layoutIdLookup.put(cn.iyidui.R.layout.create_room_item_layout, 27);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_bottom_member_detail_auth_layout, 28);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_bottom_traffic_card_desc_layout, 29);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_buy_vip_product_item, 30);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_edit_company, 31);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_flash_chat, 32);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_flash_chat_rule, 33);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_friendship_effect, 34);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_friendship_level, 35);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_gift_wall_item_layout, 36);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_gravity_level_details_item, 37);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_gravity_level_item, 38);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_invitation_up_mic_item, 39);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_item_gift_giving_item, 40);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_live_mask_publish_cp, 41);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_live_member_detail, 42);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_location_choices_item, 43);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_lucky_bag_my, 44);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_lucky_bag_open, 45);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_matchmaker_recommend, 46);
    // Layouts that differ only by suffix, such as fragment_apply_mic_manager and
    // fragment_apply_mic_manager_cp, are separate resources with separate ids. Each needs its own
    // entry and its own number.
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_new_buy_vip_item, 47);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_pk_expression_fsvor, 48);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_pk_join_team_guide, 49);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_quality_user_bonus, 50);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_quality_user_bonus_item, 51);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_single_team_member_list, 52);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_strictly_select_guests, 53);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_strictly_select_guests_item, 54);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_type_item, 55);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_unlock_friend_item, 56);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_uploading_card_item, 57);
    layoutIdLookup.put(cn.iyidui.R.layout.dialog_video_gift_wall_layout, 58);
    layoutIdLookup.put(cn.iyidui.R.layout.echocardiography_record_item, 59);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_apply_mic_manager, 60);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_apply_mic_manager_cp, 61);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_beauty_preview, 62);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_chat_setting, 63);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_common_parent, 64);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_conversation_list_1v1, 65);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_cproom_moment, 66);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_cproom_moment_image_preview, 67);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_friend_footprint, 68);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_mic_record_manager, 69);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_mic_record_manager_cp, 70);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_online_member_list, 71);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_role_manager, 72);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_role_manager_cp, 73);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_strictly_select, 74);
    layoutIdLookup.put(cn.iyidui.R.layout.fragment_strictly_select_list, 75);
    layoutIdLookup.put(cn.iyidui.R.layout.guest_and_tourists_adapter_item, 76);
    layoutIdLookup.put(cn.iyidui.R.layout.guest_and_tourists_item, 77);
    layoutIdLookup.put(cn.iyidui.R.layout.guest_open_mic_item, 78);
    layoutIdLookup.put(cn.iyidui.R.layout.imge_avatar_item, 79);
    layoutIdLookup.put(cn.iyidui.R.layout.invite_me_item, 80);
    // If the same R.layout id were put twice, the second put would replace the first value, and
    // one number would then be reachable from no layout. Each layout name appears only once in
    // this list.
    layoutIdLookup.put(cn.iyidui.R.layout.item_apply_friend, 81);
    layoutIdLookup.put(cn.iyidui.R.layout.item_apply_help_cupid, 82);
    layoutIdLookup.put(cn.iyidui.R.layout.item_friends_follow_me, 83);
    layoutIdLookup.put(cn.iyidui.R.layout.item_layout_recent_visitor_card, 84);
    layoutIdLookup.put(cn.iyidui.R.layout.item_love_video_list, 85);
    layoutIdLookup.put(cn.iyidui.R.layout.item_view_video_invite, 86);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_bag_view, 87);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_bag_view2, 88);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_detail_view, 89);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_entry_view, 90);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_read_envelope_bag_view, 91);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_submit_board, 92);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_boost_cupid_vertical_viewpager_item, 93);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_gift_giving_view, 94);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_item_msg_html_content, 95);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_item_msg_html_peach_content, 96);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_item_unvisible_card_v2, 97);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_live_reward_dialog, 98);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_prize_wheel, 99);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_prize_wheel_item, 100);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_value_item_progress, 101);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_value_tag_view, 102);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_value_view, 103);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckbox_value_view2, 104);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckie_box_dialog, 105);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckie_box_history_dialog, 106);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckiebox_consume_rose_dialog, 107);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckiebox_norose_dialog, 108);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_luckiebox_reward_result_item, 109);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_matchmaker_watch_video, 110);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_share_popup_female, 111);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_unvisible_card_dialog, 112);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_unvisible_card_item, 113);
    layoutIdLookup.put(cn.iyidui.R.layout.layout_watch_video_tip_dialog, 114);
    layoutIdLookup.put(cn.iyidui.R.layout.live_invite_dialog_tab_view, 115);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_chat_fragment, 116);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_edit_notice_cp, 117);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_member_info_cp, 118);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_member_list_cp, 119);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_moment_list_cp, 120);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_dialog_more_buttons_cp, 121);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_invite_mic_list, 122);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_applying_members_cp, 123);
    // Pairs like mi_item_navibar and mi_item_navibar_white count as two distinct layouts, so they
    // take two consecutive numbers, 138 and 139.
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_chat_cp, 124);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_mic_avatar, 125);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_mic_cp, 126);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_item_online_list, 127);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_mic_fragment_cp, 128);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_setting_avatar_fragment, 129);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_view_bottom_buttons_cp, 130);
    layoutIdLookup.put(cn.iyidui.R.layout.live_mask_view_publish_cp, 131);
    layoutIdLookup.put(cn.iyidui.R.layout.live_view_input_edit_cp, 132);
    layoutIdLookup.put(cn.iyidui.R.layout.member_detail_auth_dialog_item, 133);
    layoutIdLookup.put(cn.iyidui.R.layout.member_detail_auth_tag_item, 134);
    layoutIdLookup.put(cn.iyidui.R.layout.member_information_small_team_item, 135);
    layoutIdLookup.put(cn.iyidui.R.layout.message_item_garden, 136);
    layoutIdLookup.put(cn.iyidui.R.layout.mi_item_customer_service, 137);
    layoutIdLookup.put(cn.iyidui.R.layout.mi_item_navibar, 138);
    layoutIdLookup.put(cn.iyidui.R.layout.mi_item_navibar_white, 139);
    layoutIdLookup.put(cn.iyidui.R.layout.msg_item_friendship_unlock_card, 140);
    layoutIdLookup.put(cn.iyidui.R.layout.pk_dalsano_audio_float_view, 141);
    layoutIdLookup.put(cn.iyidui.R.layout.pk_dalsano_details_dialog_item, 142);
    layoutIdLookup.put(cn.iyidui.R.layout.pk_dalsano_item_change_presenter_list, 143);
    layoutIdLookup.put(cn.iyidui.R.layout.pk_dalsano_row_and_room_item, 144);
    layoutIdLookup.put(cn.iyidui.R.layout.pk_dalsano_set_announcement_item, 145);
    layoutIdLookup.put(cn.iyidui.R.layout.red_envelope_float_item, 146);
    layoutIdLookup.put(cn.iyidui.R.layout.relation_adapter_item, 147);
    layoutIdLookup.put(cn.iyidui.R.layout.relation_free_bind_dialog, 148);
    layoutIdLookup.put(cn.iyidui.R.layout.relation_invite_item_dialog, 149);
    layoutIdLookup.put(cn.iyidui.R.layout.relationship_gift_adapter_item, 150);
    layoutIdLookup.put(cn.iyidui.R.layout.rv_item_boost_cupid_data, 151);
    layoutIdLookup.put(cn.iyidui.R.layout.rv_item_boost_cupid_full_style, 152);
    layoutIdLookup.put(cn.iyidui.R.layout.rv_item_boost_cupid_select_gift, 153);
    layoutIdLookup.put(cn.iyidui.R.layout.rv_item_prize_history, 154);
    layoutIdLookup.put(cn.iyidui.R.layout.rv_item_submit_boost_cupid, 155);
    layoutIdLookup.put(cn.iyidui.R.layout.rv_red_envelope_details_item, 156);
    layoutIdLookup.put(cn.iyidui.R.layout.set_room_password_item, 157);
    layoutIdLookup.put(cn.iyidui.R.layout.strict_flash_adapter_item, 158);
    layoutIdLookup.put(cn.iyidui.R.layout.strict_mic_page_adapter_item, 159);
    layoutIdLookup.put(cn.iyidui.R.layout.teen_mode_dialog_hint, 160);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_choose_pic_dialog, 161);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_conversation, 162);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_h5_gift, 163);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_heart_beat_friend, 164);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_answer_me, 165);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_answer_other, 166);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_audio_me, 167);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_audio_other, 168);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_blank_margin, 169);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_blind_date_me, 170);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_blind_date_other, 171);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_chat_assisant, 172);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_chat_card_top, 173);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation, 174);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_assistant, 175);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_be_liked_list, 176);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_chatmatch, 177);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_dynamic_effect_me, 178);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_dynamic_effect_other, 179);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_fast_video_match, 180);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_fix_live_room, 181);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_like_me, 182);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_like_me_friend_foot, 183);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_love_1v1, 184);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_love_video_room, 185);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_nearby, 186);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_net_police, 187);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_normal, 188);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_notification, 189);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_official, 190);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_permission, 191);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_pk_audio, 192);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_pk_video, 193);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_recent_visitor, 194);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_small_team, 195);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_system_message, 196);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_top_live, 197);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_video_record, 198);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_conversation_vip_subscriber, 199);
    // The _me and _other variants of one message type sit next to each other and take consecutive
    // numbers, for example 212 and 213 here. That adjacency comes only from alphabetical order;
    // nothing in this class depends on it.
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_cover_me, 200);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_cover_other, 201);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_date_time, 202);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_default_me, 203);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_default_other, 204);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_echo_me, 205);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_echo_other, 206);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_friend_ship, 207);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_garden_me, 208);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_garden_other, 209);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_gift_me, 210);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_gift_other, 211);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_gift_props_me, 212);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_gift_props_other, 213);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hint, 214);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hint2_normal, 215);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hint2_real_gift, 216);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hint_card, 217);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hobby_card, 218);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_hyperlink_other, 219);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_image_me, 220);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_image_other, 221);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_invite_me, 222);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_invite_other, 223);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_live_room_me, 224);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_live_room_other, 225);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_love_card_me, 226);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_love_card_other, 227);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_mic_status_me, 228);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_mic_status_other, 229);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_moment_tag_me, 230);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_moment_tag_other, 231);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_msg_card_me, 232);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_msg_card_other, 233);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_normal_sm_me, 234);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_normal_sm_other, 235);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_post_card_me, 236);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_post_card_other, 237);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_private_sm_me, 238);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_private_sm_other, 239);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_quest_card, 240);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_quest_card_me, 241);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_quest_card_other, 242);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_readed_guide_me, 243);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_replace_gift_other, 244);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_replace_speak_other, 245);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_retreat, 246);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_risk_hint, 247);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_text_me, 248);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_text_other, 249);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_unknow_me, 250);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_unknow_other, 251);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_video_invite_me, 252);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_video_invite_other, 253);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_wechat_me, 254);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_item_wechat_other, 255);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_relation_me, 256);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_layout_relation_other, 257);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_member_brand_exceed_time, 258);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_member_brand_replace_tip, 259);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_message, 260);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_nearby_card, 261);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_banner, 262);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_date_time, 263);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_head_me, 264);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_head_other, 265);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_message_status, 266);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_permission, 267);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_layout_read_guide, 268);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_call_gift, 269);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_empty_data, 270);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_gift, 271);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_intimacy_effect, 272);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_invite_video, 273);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_live_status, 274);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_risk_hint, 275);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_title_bar, 276);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_topics, 277);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_part_message_video_status, 278);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_recent_visitor_card, 279);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_recent_visitor_match, 280);
    layoutIdLookup.put(cn.iyidui.R.layout.ui_wait_reception_preview, 281);
    layoutIdLookup.put(cn.iyidui.R.layout.video_background_effect_button, 282);
    layoutIdLookup.put(cn.iyidui.R.layout.video_call_dialog_count_down, 283);
    layoutIdLookup.put(cn.iyidui.R.layout.video_item_send_gift, 284);
    layoutIdLookup.put(cn.iyidui.R.layout.video_room_red_envelope_view, 285);
    layoutIdLookup.put(cn.iyidui.R.layout.view_chat_setting_item, 286);
    layoutIdLookup.put(cn.iyidui.R.layout.view_friends_count, 287);
    layoutIdLookup.put(cn.iyidui.R.layout.view_guardian_angel_super_effect, 288);
    layoutIdLookup.put(cn.iyidui.R.layout.view_home_tab_item, 289);
    layoutIdLookup.put(cn.iyidui.R.layout.view_love_video_bottom, 290);
    layoutIdLookup.put(cn.iyidui.R.layout.view_pk_dalsano_record_list, 291);
    layoutIdLookup.put(cn.iyidui.R.layout.view_rose_effect, 292);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift, 293);
    // view_super_gift1314, view_super_gift200 and view_super_gift999 sort by character, not by
    // numeric value, which is why 1314 comes before 200 in the list above.
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift1314, 294);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift200, 295);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift999, 296);
    layoutIdLookup.put(cn.iyidui.R.layout.view_super_gift999_star, 297);
    layoutIdLookup.put(cn.iyidui.R.layout.view_sweethearts_effect, 298);
    layoutIdLookup.put(cn.iyidui.R.layout.view_sweethearts_super_effect, 299);
    layoutIdLookup.put(cn.iyidui.R.layout.view_video_invite_dialog, 300);
    layoutIdLookup.put(cn.iyidui.R.layout.view_video_invite_new_dialog, 301);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_activity_create_live, 302);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_activity_create_live_new, 303);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_activity_product_roses, 304);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_activity_strictly_select_quality_guests, 305);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_activity_v2_gift_giving, 306);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_choose_rose, 307);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_creat_moment_add_img, 308);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_dialog_view, 309);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_gift_giving, 310);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_gift_view, 311);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_guest_info, 312);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_guradian_gift, 313);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_guradian_gift2, 314);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_avatar_layout, 315);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_dynamic, 316);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_dynamic_msg_item, 317);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_dynamic_msg_notice, 318);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_header, 319);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_header_audience_item, 320);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_mic_apply, 321);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_live_stage, 322);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_my_team, 323);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_navi, 324);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_navi_white, 325);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_product_roses, 326);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_product_roses_1, 327);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_product_vip, 328);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_self_choose_dialog, 329);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_side_pk_room_list, 330);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_single_team_list, 331);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_team, 332);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_team_active_member, 333);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_top_gift_float, 334);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_top_guard_float, 335);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_top_sweetheart_float, 336);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_v2_gift_giving, 337);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_video_live_queuing_list, 338);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_item_view_text, 339);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_live_dialog_list_view, 340);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_live_dialog_manage_view, 341);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_live_dialog_manage_view_gravitation, 342);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_live_dialog_small_team_member, 343);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_rucksack_item_gift_view, 344);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_show_add_data, 345);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_conversation_gift_send_effect, 346);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_custom_avatar, 347);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_custom_circle_button, 348);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_custom_dialog_content, 349);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_custom_text, 350);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_gift_send_effect, 351);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_guardian_gift, 352);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_laughter, 353);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_live_video_apply, 354);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_load_more, 355);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_msg_sidebar, 356);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_msg_sidebar_luckybox, 357);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_msg_sidebar_mysterybox, 358);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_seng_gift, 359);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_side_video_list, 360);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_team_active_list, 361);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_text_loading, 362);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_title_bar, 363);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_bottom, 364);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_chat, 365);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_float_view, 366);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_live_count_down, 367);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_live_queuing_list, 368);
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_player, 369);
    // Last entry, giving 370 mappings in total, the same as the capacity passed to the
    // SparseIntArray constructor. If you add a layout after this one, give it 371 and raise the
    // capacity to match.
    layoutIdLookup.put(cn.iyidui.R.layout.daltavia_view_video_timer, 370);
  }
}
