package me.daltavia;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import cn.iyidui.R;
import java.util.HashMap;

/**
 * Maps layout tag strings and binding variable ids to their values through two nested lookup
 * tables. Each nested class fills its table in a static initializer, which the JVM runs once,
 * under its class-initialization lock, on first use of that class. Callers never see a half-filled
 * table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Sized for 370 entries, the same count as the tag table below. Changing the number of layouts
     * means updating this figure too, or the array grows on its first inserts.
     */
    public static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(370);

    /**
     * Holds the tag-to-layout lookup in its own class. The 370-entry map is built only when this
     * class is first touched, not when the outer mapper loads.
     */
    public static class InnerLayoutIdLookup {
        /**
         * An initial capacity of 370 gives a HashMap a 512-slot table with a resize threshold of
         * 384 (512 × 0.75). All 370 entries therefore fit without rehashing. Past 384 entries the
         * map grows, which is harmless but costs one rehash.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(370);

        static {
            // Each key is "layout/" plus the layout resource name plus "_0". A tag string read
            // elsewhere must match this spelling exactly, or get() returns null for it. Keys must
            // stay unique: a second put() with the same key silently replaces the earlier id. The
            // alphabetical order is for readability only, since lookups do not depend on insertion
            // order.
            sKeys.put("layout/activity_base_live_room_0", R.layout.activity_base_live_room);
            sKeys.put("layout/activity_bill_detail_0", R.layout.activity_bill_detail);
            sKeys.put("layout/activity_bundling_0", R.layout.activity_bundling);
            sKeys.put("layout/activity_chat_video_invite_0", R.layout.activity_chat_video_invite);
            sKeys.put("layout/activity_common_webview_layout_0", R.layout.activity_common_webview_layout);
            sKeys.put("layout/activity_face_beauty_0", R.layout.activity_face_beauty);
            sKeys.put("layout/activity_guest_home_0", R.layout.activity_guest_home);
            sKeys.put("layout/activity_image_viewer_0", R.layout.activity_image_viewer);
            sKeys.put("layout/activity_live_love_0", R.layout.activity_live_love);
            sKeys.put("layout/activity_live_video_0", R.layout.activity_live_video);
            sKeys.put("layout/activity_live_video_bench_0", R.layout.activity_live_video_bench);
            sKeys.put("layout/activity_love_video_list_0", R.layout.activity_love_video_list);
            sKeys.put("layout/activity_roses_bill_0", R.layout.activity_roses_bill);
            sKeys.put("layout/activity_uploading_card_0", R.layout.activity_uploading_card);
            sKeys.put("layout/activity_uploading_card_camera_0", R.layout.activity_uploading_card_camera);
            sKeys.put("layout/activity_withdraw_0", R.layout.activity_withdraw);
            sKeys.put("layout/best_friend_lucky_bag_finish_item_0", R.layout.best_friend_lucky_bag_finish_item);
            sKeys.put("layout/best_friend_lucky_bag_item_0", R.layout.best_friend_lucky_bag_item);
            sKeys.put("layout/bind_box_ll_image_0", R.layout.bind_box_ll_image);
            sKeys.put("layout/blind_box_progress_view_0", R.layout.blind_box_progress_view);
            sKeys.put("layout/boost_cupid_avatar_list_0", R.layout.boost_cupid_avatar_list);
            sKeys.put("layout/boost_cupid_avatar_list_item_0", R.layout.boost_cupid_avatar_list_item);
            sKeys.put("layout/conversation_gift_sidebar_reverse_0", R.layout.conversation_gift_sidebar_reverse);
            // The key spelling has to match the resource name exactly as declared, misspellings
            // included. The key and the R.layout field are spelled the same way here, so
            // correcting the spelling in only one of them would break the link.
            sKeys.put("layout/converstaion_gift_sidebar_0", R.layout.converstaion_gift_sidebar);
            sKeys.put("layout/cp_moment_card_0", R.layout.cp_moment_card);
            sKeys.put("layout/cp_moment_item_0", R.layout.cp_moment_item);
            sKeys.put("layout/create_room_item_layout_0", R.layout.create_room_item_layout);
            sKeys.put("layout/dialog_bottom_member_detail_auth_layout_0", R.layout.dialog_bottom_member_detail_auth_layout);
            sKeys.put("layout/dialog_bottom_traffic_card_desc_layout_0", R.layout.dialog_bottom_traffic_card_desc_layout);
            sKeys.put("layout/dialog_buy_vip_product_item_0", R.layout.dialog_buy_vip_product_item);
            sKeys.put("layout/dialog_edit_company_0", R.layout.dialog_edit_company);
            sKeys.put("layout/dialog_flash_chat_0", R.layout.dialog_flash_chat);
            sKeys.put("layout/dialog_flash_chat_rule_0", R.layout.dialog_flash_chat_rule);
            sKeys.put("layout/dialog_friendship_effect_0", R.layout.dialog_friendship_effect);
            sKeys.put("layout/dialog_friendship_level_0", R.layout.dialog_friendship_level);
            sKeys.put("layout/dialog_gift_wall_item_layout_0", R.layout.dialog_gift_wall_item_layout);
            sKeys.put("layout/dialog_gravity_level_details_item_0", R.layout.dialog_gravity_level_details_item);
            sKeys.put("layout/dialog_gravity_level_item_0", R.layout.dialog_gravity_level_item);
            sKeys.put("layout/dialog_invitation_up_mic_item_0", R.layout.dialog_invitation_up_mic_item);
            sKeys.put("layout/dialog_item_gift_giving_item_0", R.layout.dialog_item_gift_giving_item);
            sKeys.put("layout/dialog_live_mask_publish_cp_0", R.layout.dialog_live_mask_publish_cp);
            sKeys.put("layout/dialog_live_member_detail_0", R.layout.dialog_live_member_detail);
            sKeys.put("layout/dialog_location_choices_item_0", R.layout.dialog_location_choices_item);
            sKeys.put("layout/dialog_lucky_bag_my_0", R.layout.dialog_lucky_bag_my);
            sKeys.put("layout/dialog_lucky_bag_open_0", R.layout.dialog_lucky_bag_open);
            sKeys.put("layout/dialog_matchmaker_recommend_0", R.layout.dialog_matchmaker_recommend);
            sKeys.put("layout/dialog_new_buy_vip_item_0", R.layout.dialog_new_buy_vip_item);
            sKeys.put("layout/dialog_pk_expression_fsvor_0", R.layout.dialog_pk_expression_fsvor);
            sKeys.put("layout/dialog_pk_join_team_guide_0", R.layout.dialog_pk_join_team_guide);
            sKeys.put("layout/dialog_quality_user_bonus_0", R.layout.dialog_quality_user_bonus);
            sKeys.put("layout/dialog_quality_user_bonus_item_0", R.layout.dialog_quality_user_bonus_item);
            sKeys.put("layout/dialog_single_team_member_list_0", R.layout.dialog_single_team_member_list);
            sKeys.put("layout/dialog_strictly_select_guests_0", R.layout.dialog_strictly_select_guests);
            sKeys.put("layout/dialog_strictly_select_guests_item_0", R.layout.dialog_strictly_select_guests_item);
            sKeys.put("layout/dialog_type_item_0", R.layout.dialog_type_item);
            sKeys.put("layout/dialog_unlock_friend_item_0", R.layout.dialog_unlock_friend_item);
            sKeys.put("layout/dialog_uploading_card_item_0", R.layout.dialog_uploading_card_item);
            sKeys.put("layout/dialog_video_gift_wall_layout_0", R.layout.dialog_video_gift_wall_layout);
            sKeys.put("layout/echocardiography_record_item_0", R.layout.echocardiography_record_item);
            sKeys.put("layout/fragment_apply_mic_manager_0", R.layout.fragment_apply_mic_manager);
            sKeys.put("layout/fragment_apply_mic_manager_cp_0", R.layout.fragment_apply_mic_manager_cp);
            sKeys.put("layout/fragment_beauty_preview_0", R.layout.fragment_beauty_preview);
            sKeys.put("layout/fragment_chat_setting_0", R.layout.fragment_chat_setting);
            sKeys.put("layout/fragment_common_parent_0", R.layout.fragment_common_parent);
            sKeys.put("layout/fragment_conversation_list_1v1_0", R.layout.fragment_conversation_list_1v1);
            sKeys.put("layout/fragment_cproom_moment_0", R.layout.fragment_cproom_moment);
            sKeys.put("layout/fragment_cproom_moment_image_preview_0", R.layout.fragment_cproom_moment_image_preview);
            sKeys.put("layout/fragment_friend_footprint_0", R.layout.fragment_friend_footprint);
            sKeys.put("layout/fragment_mic_record_manager_0", R.layout.fragment_mic_record_manager);
            sKeys.put("layout/fragment_mic_record_manager_cp_0", R.layout.fragment_mic_record_manager_cp);
            sKeys.put("layout/fragment_online_member_list_0", R.layout.fragment_online_member_list);
            sKeys.put("layout/fragment_role_manager_0", R.layout.fragment_role_manager);
            sKeys.put("layout/fragment_role_manager_cp_0", R.layout.fragment_role_manager_cp);
            sKeys.put("layout/fragment_strictly_select_0", R.layout.fragment_strictly_select);
            sKeys.put("layout/fragment_strictly_select_list_0", R.layout.fragment_strictly_select_list);
            sKeys.put("layout/guest_and_tourists_adapter_item_0", R.layout.guest_and_tourists_adapter_item);
            sKeys.put("layout/guest_and_tourists_item_0", R.layout.guest_and_tourists_item);
            sKeys.put("layout/guest_open_mic_item_0", R.layout.guest_open_mic_item);
            // Names are kept verbatim from the layout resources. Renaming a resource requires
            // updating both this key string and the R.layout reference, and only the R.layout
            // reference is checked at compile time.
            sKeys.put("layout/imge_avatar_item_0", R.layout.imge_avatar_item);
            sKeys.put("layout/invite_me_item_0", R.layout.invite_me_item);
            sKeys.put("layout/item_apply_friend_0", R.layout.item_apply_friend);
            sKeys.put("layout/item_apply_help_cupid_0", R.layout.item_apply_help_cupid);
            sKeys.put("layout/item_friends_follow_me_0", R.layout.item_friends_follow_me);
            sKeys.put("layout/item_layout_recent_visitor_card_0", R.layout.item_layout_recent_visitor_card);
            sKeys.put("layout/item_love_video_list_0", R.layout.item_love_video_list);
            sKeys.put("layout/item_view_video_invite_0", R.layout.item_view_video_invite);
            sKeys.put("layout/layout_boost_cupid_bag_view_0", R.layout.layout_boost_cupid_bag_view);
            // Some names differ only by a trailing digit or suffix, such as "view" and "view2".
            // Each is a separate resource with its own key, so they must not be merged.
            sKeys.put("layout/layout_boost_cupid_bag_view2_0", R.layout.layout_boost_cupid_bag_view2);
            sKeys.put("layout/layout_boost_cupid_detail_view_0", R.layout.layout_boost_cupid_detail_view);
            sKeys.put("layout/layout_boost_cupid_entry_view_0", R.layout.layout_boost_cupid_entry_view);
            sKeys.put("layout/layout_boost_cupid_read_envelope_bag_view_0", R.layout.layout_boost_cupid_read_envelope_bag_view);
            sKeys.put("layout/layout_boost_cupid_submit_board_0", R.layout.layout_boost_cupid_submit_board);
            sKeys.put("layout/layout_boost_cupid_vertical_viewpager_item_0", R.layout.layout_boost_cupid_vertical_viewpager_item);
            sKeys.put("layout/layout_gift_giving_view_0", R.layout.layout_gift_giving_view);
            sKeys.put("layout/layout_item_msg_html_content_0", R.layout.layout_item_msg_html_content);
            sKeys.put("layout/layout_item_msg_html_peach_content_0", R.layout.layout_item_msg_html_peach_content);
            // The "_v2" in the name belongs to the resource name itself. The "_0" after it is the
            // shared key suffix, so the key ends in "v2_0".
            sKeys.put("layout/layout_item_unvisible_card_v2_0", R.layout.layout_item_unvisible_card_v2);
            sKeys.put("layout/layout_live_reward_dialog_0", R.layout.layout_live_reward_dialog);
            sKeys.put("layout/layout_luckbox_prize_wheel_0", R.layout.layout_luckbox_prize_wheel);
            sKeys.put("layout/layout_luckbox_prize_wheel_item_0", R.layout.layout_luckbox_prize_wheel_item);
            sKeys.put("layout/layout_luckbox_value_item_progress_0", R.layout.layout_luckbox_value_item_progress);
            sKeys.put("layout/layout_luckbox_value_tag_view_0", R.layout.layout_luckbox_value_tag_view);
            sKeys.put("layout/layout_luckbox_value_view_0", R.layout.layout_luckbox_value_view);
            sKeys.put("layout/layout_luckbox_value_view2_0", R.layout.layout_luckbox_value_view2);
            sKeys.put("layout/layout_luckie_box_dialog_0", R.layout.layout_luckie_box_dialog);
            sKeys.put("layout/layout_luckie_box_history_dialog_0", R.layout.layout_luckie_box_history_dialog);
            sKeys.put("layout/layout_luckiebox_consume_rose_dialog_0", R.layout.layout_luckiebox_consume_rose_dialog);
            sKeys.put("layout/layout_luckiebox_norose_dialog_0", R.layout.layout_luckiebox_norose_dialog);
            sKeys.put("layout/layout_luckiebox_reward_result_item_0", R.layout.layout_luckiebox_reward_result_item);
            sKeys.put("layout/layout_matchmaker_watch_video_0", R.layout.layout_matchmaker_watch_video);
            sKeys.put("layout/layout_share_popup_female_0", R.layout.layout_share_popup_female);
            sKeys.put("layout/layout_unvisible_card_dialog_0", R.layout.layout_unvisible_card_dialog);
            sKeys.put("layout/layout_unvisible_card_item_0", R.layout.layout_unvisible_card_item);
            sKeys.put("layout/layout_watch_video_tip_dialog_0", R.layout.layout_watch_video_tip_dialog);
            sKeys.put("layout/live_invite_dialog_tab_view_0", R.layout.live_invite_dialog_tab_view);
            sKeys.put("layout/live_mask_chat_fragment_0", R.layout.live_mask_chat_fragment);
            sKeys.put("layout/live_mask_dialog_edit_notice_cp_0", R.layout.live_mask_dialog_edit_notice_cp);
            sKeys.put("layout/live_mask_dialog_member_info_cp_0", R.layout.live_mask_dialog_member_info_cp);
            sKeys.put("layout/live_mask_dialog_member_list_cp_0", R.layout.live_mask_dialog_member_list_cp);
            sKeys.put("layout/live_mask_dialog_moment_list_cp_0", R.layout.live_mask_dialog_moment_list_cp);
            sKeys.put("layout/live_mask_dialog_more_buttons_cp_0", R.layout.live_mask_dialog_more_buttons_cp);
            sKeys.put("layout/live_mask_invite_mic_list_0", R.layout.live_mask_invite_mic_list);
            sKeys.put("layout/live_mask_item_applying_members_cp_0", R.layout.live_mask_item_applying_members_cp);
            sKeys.put("layout/live_mask_item_chat_cp_0", R.layout.live_mask_item_chat_cp);
            sKeys.put("layout/live_mask_item_mic_avatar_0", R.layout.live_mask_item_mic_avatar);
            sKeys.put("layout/live_mask_item_mic_cp_0", R.layout.live_mask_item_mic_cp);
            sKeys.put("layout/live_mask_item_online_list_0", R.layout.live_mask_item_online_list);
            sKeys.put("layout/live_mask_mic_fragment_cp_0", R.layout.live_mask_mic_fragment_cp);
            sKeys.put("layout/live_mask_setting_avatar_fragment_0", R.layout.live_mask_setting_avatar_fragment);
            sKeys.put("layout/live_mask_view_bottom_buttons_cp_0", R.layout.live_mask_view_bottom_buttons_cp);
            sKeys.put("layout/live_mask_view_publish_cp_0", R.layout.live_mask_view_publish_cp);
            sKeys.put("layout/live_view_input_edit_cp_0", R.layout.live_view_input_edit_cp);
            sKeys.put("layout/member_detail_auth_dialog_item_0", R.layout.member_detail_auth_dialog_item);
            sKeys.put("layout/member_detail_auth_tag_item_0", R.layout.member_detail_auth_tag_item);
            sKeys.put("layout/member_information_small_team_item_0", R.layout.member_information_small_team_item);
            sKeys.put("layout/message_item_garden_0", R.layout.message_item_garden);
            sKeys.put("layout/mi_item_customer_service_0", R.layout.mi_item_customer_service);
            sKeys.put("layout/mi_item_navibar_0", R.layout.mi_item_navibar);
            sKeys.put("layout/mi_item_navibar_white_0", R.layout.mi_item_navibar_white);
            sKeys.put("layout/msg_item_friendship_unlock_card_0", R.layout.msg_item_friendship_unlock_card);
            sKeys.put("layout/pk_dalsano_audio_float_view_0", R.layout.pk_dalsano_audio_float_view);
            sKeys.put("layout/pk_dalsano_details_dialog_item_0", R.layout.pk_dalsano_details_dialog_item);
            sKeys.put("layout/pk_dalsano_item_change_presenter_list_0", R.layout.pk_dalsano_item_change_presenter_list);
            sKeys.put("layout/pk_dalsano_row_and_room_item_0", R.layout.pk_dalsano_row_and_room_item);
            sKeys.put("layout/pk_dalsano_set_announcement_item_0", R.layout.pk_dalsano_set_announcement_item);
            sKeys.put("layout/red_envelope_float_item_0", R.layout.red_envelope_float_item);
            sKeys.put("layout/relation_adapter_item_0", R.layout.relation_adapter_item);
            sKeys.put("layout/relation_free_bind_dialog_0", R.layout.relation_free_bind_dialog);
            sKeys.put("layout/relation_invite_item_dialog_0", R.layout.relation_invite_item_dialog);
            sKeys.put("layout/relationship_gift_adapter_item_0", R.layout.relationship_gift_adapter_item);
            sKeys.put("layout/rv_item_boost_cupid_data_0", R.layout.rv_item_boost_cupid_data);
            sKeys.put("layout/rv_item_boost_cupid_full_style_0", R.layout.rv_item_boost_cupid_full_style);
            sKeys.put("layout/rv_item_boost_cupid_select_gift_0", R.layout.rv_item_boost_cupid_select_gift);
            sKeys.put("layout/rv_item_prize_history_0", R.layout.rv_item_prize_history);
            sKeys.put("layout/rv_item_submit_boost_cupid_0", R.layout.rv_item_submit_boost_cupid);
            sKeys.put("layout/rv_red_envelope_details_item_0", R.layout.rv_red_envelope_details_item);
            sKeys.put("layout/set_room_password_item_0", R.layout.set_room_password_item);
            sKeys.put("layout/strict_flash_adapter_item_0", R.layout.strict_flash_adapter_item);
            sKeys.put("layout/strict_mic_page_adapter_item_0", R.layout.strict_mic_page_adapter_item);
            sKeys.put("layout/teen_mode_dialog_hint_0", R.layout.teen_mode_dialog_hint);
            sKeys.put("layout/ui_choose_pic_dialog_0", R.layout.ui_choose_pic_dialog);
            sKeys.put("layout/ui_conversation_0", R.layout.ui_conversation);
            sKeys.put("layout/ui_h5_gift_0", R.layout.ui_h5_gift);
            sKeys.put("layout/ui_heart_beat_friend_0", R.layout.ui_heart_beat_friend);
            sKeys.put("layout/ui_layout_item_answer_me_0", R.layout.ui_layout_item_answer_me);
            sKeys.put("layout/ui_layout_item_answer_other_0", R.layout.ui_layout_item_answer_other);
            sKeys.put("layout/ui_layout_item_audio_me_0", R.layout.ui_layout_item_audio_me);
            sKeys.put("layout/ui_layout_item_audio_other_0", R.layout.ui_layout_item_audio_other);
            sKeys.put("layout/ui_layout_item_blank_margin_0", R.layout.ui_layout_item_blank_margin);
            sKeys.put("layout/ui_layout_item_blind_date_me_0", R.layout.ui_layout_item_blind_date_me);
            sKeys.put("layout/ui_layout_item_blind_date_other_0", R.layout.ui_layout_item_blind_date_other);
            sKeys.put("layout/ui_layout_item_chat_assisant_0", R.layout.ui_layout_item_chat_assisant);
            sKeys.put("layout/ui_layout_item_chat_card_top_0", R.layout.ui_layout_item_chat_card_top);
            sKeys.put("layout/ui_layout_item_conversation_0", R.layout.ui_layout_item_conversation);
            sKeys.put("layout/ui_layout_item_conversation_assistant_0", R.layout.ui_layout_item_conversation_assistant);
            sKeys.put("layout/ui_layout_item_conversation_be_liked_list_0", R.layout.ui_layout_item_conversation_be_liked_list);
            sKeys.put("layout/ui_layout_item_conversation_chatmatch_0", R.layout.ui_layout_item_conversation_chatmatch);
            sKeys.put("layout/ui_layout_item_conversation_dynamic_effect_me_0", R.layout.ui_layout_item_conversation_dynamic_effect_me);
            sKeys.put("layout/ui_layout_item_conversation_dynamic_effect_other_0", R.layout.ui_layout_item_conversation_dynamic_effect_other);
            sKeys.put("layout/ui_layout_item_conversation_fast_video_match_0", R.layout.ui_layout_item_conversation_fast_video_match);
            sKeys.put("layout/ui_layout_item_conversation_fix_live_room_0", R.layout.ui_layout_item_conversation_fix_live_room);
            sKeys.put("layout/ui_layout_item_conversation_like_me_0", R.layout.ui_layout_item_conversation_like_me);
            sKeys.put("layout/ui_layout_item_conversation_like_me_friend_foot_0", R.layout.ui_layout_item_conversation_like_me_friend_foot);
            sKeys.put("layout/ui_layout_item_conversation_love_1v1_0", R.layout.ui_layout_item_conversation_love_1v1);
            sKeys.put("layout/ui_layout_item_conversation_love_video_room_0", R.layout.ui_layout_item_conversation_love_video_room);
            sKeys.put("layout/ui_layout_item_conversation_nearby_0", R.layout.ui_layout_item_conversation_nearby);
            sKeys.put("layout/ui_layout_item_conversation_net_police_0", R.layout.ui_layout_item_conversation_net_police);
            sKeys.put("layout/ui_layout_item_conversation_normal_0", R.layout.ui_layout_item_conversation_normal);
            sKeys.put("layout/ui_layout_item_conversation_notification_0", R.layout.ui_layout_item_conversation_notification);
            sKeys.put("layout/ui_layout_item_conversation_official_0", R.layout.ui_layout_item_conversation_official);
            sKeys.put("layout/ui_layout_item_conversation_permission_0", R.layout.ui_layout_item_conversation_permission);
            sKeys.put("layout/ui_layout_item_conversation_pk_audio_0", R.layout.ui_layout_item_conversation_pk_audio);
            sKeys.put("layout/ui_layout_item_conversation_pk_video_0", R.layout.ui_layout_item_conversation_pk_video);
            sKeys.put("layout/ui_layout_item_conversation_recent_visitor_0", R.layout.ui_layout_item_conversation_recent_visitor);
            sKeys.put("layout/ui_layout_item_conversation_small_team_0", R.layout.ui_layout_item_conversation_small_team);
            sKeys.put("layout/ui_layout_item_conversation_system_message_0", R.layout.ui_layout_item_conversation_system_message);
            sKeys.put("layout/ui_layout_item_conversation_top_live_0", R.layout.ui_layout_item_conversation_top_live);
            sKeys.put("layout/ui_layout_item_conversation_video_record_0", R.layout.ui_layout_item_conversation_video_record);
            sKeys.put("layout/ui_layout_item_conversation_vip_subscriber_0", R.layout.ui_layout_item_conversation_vip_subscriber);
            sKeys.put("layout/ui_layout_item_cover_me_0", R.layout.ui_layout_item_cover_me);
            sKeys.put("layout/ui_layout_item_cover_other_0", R.layout.ui_layout_item_cover_other);
            sKeys.put("layout/ui_layout_item_date_time_0", R.layout.ui_layout_item_date_time);
            sKeys.put("layout/ui_layout_item_default_me_0", R.layout.ui_layout_item_default_me);
            sKeys.put("layout/ui_layout_item_default_other_0", R.layout.ui_layout_item_default_other);
            sKeys.put("layout/ui_layout_item_echo_me_0", R.layout.ui_layout_item_echo_me);
            sKeys.put("layout/ui_layout_item_echo_other_0", R.layout.ui_layout_item_echo_other);
            sKeys.put("layout/ui_layout_item_friend_ship_0", R.layout.ui_layout_item_friend_ship);
            sKeys.put("layout/ui_layout_item_garden_me_0", R.layout.ui_layout_item_garden_me);
            sKeys.put("layout/ui_layout_item_garden_other_0", R.layout.ui_layout_item_garden_other);
            sKeys.put("layout/ui_layout_item_gift_me_0", R.layout.ui_layout_item_gift_me);
            sKeys.put("layout/ui_layout_item_gift_other_0", R.layout.ui_layout_item_gift_other);
            sKeys.put("layout/ui_layout_item_gift_props_me_0", R.layout.ui_layout_item_gift_props_me);
            sKeys.put("layout/ui_layout_item_gift_props_other_0", R.layout.ui_layout_item_gift_props_other);
            sKeys.put("layout/ui_layout_item_hint_0", R.layout.ui_layout_item_hint);
            sKeys.put("layout/ui_layout_item_hint2_normal_0", R.layout.ui_layout_item_hint2_normal);
            sKeys.put("layout/ui_layout_item_hint2_real_gift_0", R.layout.ui_layout_item_hint2_real_gift);
            sKeys.put("layout/ui_layout_item_hint_card_0", R.layout.ui_layout_item_hint_card);
            sKeys.put("layout/ui_layout_item_hobby_card_0", R.layout.ui_layout_item_hobby_card);
            sKeys.put("layout/ui_layout_item_hyperlink_other_0", R.layout.ui_layout_item_hyperlink_other);
            sKeys.put("layout/ui_layout_item_image_me_0", R.layout.ui_layout_item_image_me);
            sKeys.put("layout/ui_layout_item_image_other_0", R.layout.ui_layout_item_image_other);
            sKeys.put("layout/ui_layout_item_invite_me_0", R.layout.ui_layout_item_invite_me);
            sKeys.put("layout/ui_layout_item_invite_other_0", R.layout.ui_layout_item_invite_other);
            sKeys.put("layout/ui_layout_item_live_room_me_0", R.layout.ui_layout_item_live_room_me);
            sKeys.put("layout/ui_layout_item_live_room_other_0", R.layout.ui_layout_item_live_room_other);
            sKeys.put("layout/ui_layout_item_love_card_me_0", R.layout.ui_layout_item_love_card_me);
            sKeys.put("layout/ui_layout_item_love_card_other_0", R.layout.ui_layout_item_love_card_other);
            sKeys.put("layout/ui_layout_item_mic_status_me_0", R.layout.ui_layout_item_mic_status_me);
            sKeys.put("layout/ui_layout_item_mic_status_other_0", R.layout.ui_layout_item_mic_status_other);
            sKeys.put("layout/ui_layout_item_moment_tag_me_0", R.layout.ui_layout_item_moment_tag_me);
            sKeys.put("layout/ui_layout_item_moment_tag_other_0", R.layout.ui_layout_item_moment_tag_other);
            sKeys.put("layout/ui_layout_item_msg_card_me_0", R.layout.ui_layout_item_msg_card_me);
            sKeys.put("layout/ui_layout_item_msg_card_other_0", R.layout.ui_layout_item_msg_card_other);
            sKeys.put("layout/ui_layout_item_normal_sm_me_0", R.layout.ui_layout_item_normal_sm_me);
            sKeys.put("layout/ui_layout_item_normal_sm_other_0", R.layout.ui_layout_item_normal_sm_other);
            sKeys.put("layout/ui_layout_item_post_card_me_0", R.layout.ui_layout_item_post_card_me);
            sKeys.put("layout/ui_layout_item_post_card_other_0", R.layout.ui_layout_item_post_card_other);
            sKeys.put("layout/ui_layout_item_private_sm_me_0", R.layout.ui_layout_item_private_sm_me);
            sKeys.put("layout/ui_layout_item_private_sm_other_0", R.layout.ui_layout_item_private_sm_other);
            sKeys.put("layout/ui_layout_item_quest_card_0", R.layout.ui_layout_item_quest_card);
            sKeys.put("layout/ui_layout_item_quest_card_me_0", R.layout.ui_layout_item_quest_card_me);
            sKeys.put("layout/ui_layout_item_quest_card_other_0", R.layout.ui_layout_item_quest_card_other);
            sKeys.put("layout/ui_layout_item_readed_guide_me_0", R.layout.ui_layout_item_readed_guide_me);
            sKeys.put("layout/ui_layout_item_replace_gift_other_0", R.layout.ui_layout_item_replace_gift_other);
            sKeys.put("layout/ui_layout_item_replace_speak_other_0", R.layout.ui_layout_item_replace_speak_other);
            sKeys.put("layout/ui_layout_item_retreat_0", R.layout.ui_layout_item_retreat);
            sKeys.put("layout/ui_layout_item_risk_hint_0", R.layout.ui_layout_item_risk_hint);
            sKeys.put("layout/ui_layout_item_text_me_0", R.layout.ui_layout_item_text_me);
            sKeys.put("layout/ui_layout_item_text_other_0", R.layout.ui_layout_item_text_other);
            sKeys.put("layout/ui_layout_item_unknow_me_0", R.layout.ui_layout_item_unknow_me);
            sKeys.put("layout/ui_layout_item_unknow_other_0", R.layout.ui_layout_item_unknow_other);
            sKeys.put("layout/ui_layout_item_video_invite_me_0", R.layout.ui_layout_item_video_invite_me);
            sKeys.put("layout/ui_layout_item_video_invite_other_0", R.layout.ui_layout_item_video_invite_other);
            sKeys.put("layout/ui_layout_item_wechat_me_0", R.layout.ui_layout_item_wechat_me);
            sKeys.put("layout/ui_layout_item_wechat_other_0", R.layout.ui_layout_item_wechat_other);
            sKeys.put("layout/ui_layout_relation_me_0", R.layout.ui_layout_relation_me);
            sKeys.put("layout/ui_layout_relation_other_0", R.layout.ui_layout_relation_other);
            sKeys.put("layout/ui_member_brand_exceed_time_0", R.layout.ui_member_brand_exceed_time);
            sKeys.put("layout/ui_member_brand_replace_tip_0", R.layout.ui_member_brand_replace_tip);
            sKeys.put("layout/ui_message_0", R.layout.ui_message);
            sKeys.put("layout/ui_nearby_card_0", R.layout.ui_nearby_card);
            sKeys.put("layout/ui_part_layout_banner_0", R.layout.ui_part_layout_banner);
            sKeys.put("layout/ui_part_layout_date_time_0", R.layout.ui_part_layout_date_time);
            sKeys.put("layout/ui_part_layout_head_me_0", R.layout.ui_part_layout_head_me);
            sKeys.put("layout/ui_part_layout_head_other_0", R.layout.ui_part_layout_head_other);
            sKeys.put("layout/ui_part_layout_message_status_0", R.layout.ui_part_layout_message_status);
            sKeys.put("layout/ui_part_layout_permission_0", R.layout.ui_part_layout_permission);
            sKeys.put("layout/ui_part_layout_read_guide_0", R.layout.ui_part_layout_read_guide);
            sKeys.put("layout/ui_part_message_call_gift_0", R.layout.ui_part_message_call_gift);
            sKeys.put("layout/ui_part_message_empty_data_0", R.layout.ui_part_message_empty_data);
            sKeys.put("layout/ui_part_message_gift_0", R.layout.ui_part_message_gift);
            sKeys.put("layout/ui_part_message_intimacy_effect_0", R.layout.ui_part_message_intimacy_effect);
            sKeys.put("layout/ui_part_message_invite_video_0", R.layout.ui_part_message_invite_video);
            sKeys.put("layout/ui_part_message_live_status_0", R.layout.ui_part_message_live_status);
            sKeys.put("layout/ui_part_message_risk_hint_0", R.layout.ui_part_message_risk_hint);
            sKeys.put("layout/ui_part_message_title_bar_0", R.layout.ui_part_message_title_bar);
            sKeys.put("layout/ui_part_message_topics_0", R.layout.ui_part_message_topics);
            sKeys.put("layout/ui_part_message_video_status_0", R.layout.ui_part_message_video_status);
            sKeys.put("layout/ui_recent_visitor_card_0", R.layout.ui_recent_visitor_card);
            sKeys.put("layout/ui_recent_visitor_match_0", R.layout.ui_recent_visitor_match);
            sKeys.put("layout/ui_wait_reception_preview_0", R.layout.ui_wait_reception_preview);
            sKeys.put("layout/video_background_effect_button_0", R.layout.video_background_effect_button);
            sKeys.put("layout/video_call_dialog_count_down_0", R.layout.video_call_dialog_count_down);
            sKeys.put("layout/video_item_send_gift_0", R.layout.video_item_send_gift);
            sKeys.put("layout/video_room_red_envelope_view_0", R.layout.video_room_red_envelope_view);
            sKeys.put("layout/view_chat_setting_item_0", R.layout.view_chat_setting_item);
            sKeys.put("layout/view_friends_count_0", R.layout.view_friends_count);
            sKeys.put("layout/view_guardian_angel_super_effect_0", R.layout.view_guardian_angel_super_effect);
            sKeys.put("layout/view_home_tab_item_0", R.layout.view_home_tab_item);
            sKeys.put("layout/view_love_video_bottom_0", R.layout.view_love_video_bottom);
            sKeys.put("layout/view_pk_dalsano_record_list_0", R.layout.view_pk_dalsano_record_list);
            sKeys.put("layout/view_rose_effect_0", R.layout.view_rose_effect);
            sKeys.put("layout/view_super_gift_0", R.layout.view_super_gift);
            // Numeric suffixes such as 1314, 200 and 999 are part of the resource names. They are
            // kept verbatim in the key, and the "_0" ending is still appended after them.
            sKeys.put("layout/view_super_gift1314_0", R.layout.view_super_gift1314);
            sKeys.put("layout/view_super_gift200_0", R.layout.view_super_gift200);
            sKeys.put("layout/view_super_gift999_0", R.layout.view_super_gift999);
            sKeys.put("layout/view_super_gift999_star_0", R.layout.view_super_gift999_star);
            sKeys.put("layout/view_sweethearts_effect_0", R.layout.view_sweethearts_effect);
            sKeys.put("layout/view_sweethearts_super_effect_0", R.layout.view_sweethearts_super_effect);
            sKeys.put("layout/view_video_invite_dialog_0", R.layout.view_video_invite_dialog);
            sKeys.put("layout/view_video_invite_new_dialog_0", R.layout.view_video_invite_new_dialog);
            sKeys.put("layout/daltavia_activity_create_live_0", R.layout.daltavia_activity_create_live);
            sKeys.put("layout/daltavia_activity_create_live_new_0", R.layout.daltavia_activity_create_live_new);
            sKeys.put("layout/daltavia_activity_product_roses_0", R.layout.daltavia_activity_product_roses);
            sKeys.put("layout/daltavia_activity_strictly_select_quality_guests_0", R.layout.daltavia_activity_strictly_select_quality_guests);
            sKeys.put("layout/daltavia_activity_v2_gift_giving_0", R.layout.daltavia_activity_v2_gift_giving);
            sKeys.put("layout/daltavia_item_choose_rose_0", R.layout.daltavia_item_choose_rose);
            sKeys.put("layout/daltavia_item_creat_moment_add_img_0", R.layout.daltavia_item_creat_moment_add_img);
            sKeys.put("layout/daltavia_item_dialog_view_0", R.layout.daltavia_item_dialog_view);
            sKeys.put("layout/daltavia_item_gift_giving_0", R.layout.daltavia_item_gift_giving);
            sKeys.put("layout/daltavia_item_gift_view_0", R.layout.daltavia_item_gift_view);
            sKeys.put("layout/daltavia_item_guest_info_0", R.layout.daltavia_item_guest_info);
            sKeys.put("layout/daltavia_item_guradian_gift_0", R.layout.daltavia_item_guradian_gift);
            sKeys.put("layout/daltavia_item_guradian_gift2_0", R.layout.daltavia_item_guradian_gift2);
            sKeys.put("layout/daltavia_item_live_avatar_layout_0", R.layout.daltavia_item_live_avatar_layout);
            sKeys.put("layout/daltavia_item_live_dynamic_0", R.layout.daltavia_item_live_dynamic);
            sKeys.put("layout/daltavia_item_live_dynamic_msg_item_0", R.layout.daltavia_item_live_dynamic_msg_item);
            sKeys.put("layout/daltavia_item_live_dynamic_msg_notice_0", R.layout.daltavia_item_live_dynamic_msg_notice);
            sKeys.put("layout/daltavia_item_live_header_0", R.layout.daltavia_item_live_header);
            sKeys.put("layout/daltavia_item_live_header_audience_item_0", R.layout.daltavia_item_live_header_audience_item);
            sKeys.put("layout/daltavia_item_live_mic_apply_0", R.layout.daltavia_item_live_mic_apply);
            sKeys.put("layout/daltavia_item_live_stage_0", R.layout.daltavia_item_live_stage);
            sKeys.put("layout/daltavia_item_my_team_0", R.layout.daltavia_item_my_team);
            sKeys.put("layout/daltavia_item_navi_0", R.layout.daltavia_item_navi);
            sKeys.put("layout/daltavia_item_navi_white_0", R.layout.daltavia_item_navi_white);
            sKeys.put("layout/daltavia_item_product_roses_0", R.layout.daltavia_item_product_roses);
            // This resource name already ends in "_1", so its key ends in "_1_0". A key that ends
            // in "_0" alone would refer to a different entry.
            sKeys.put("layout/daltavia_item_product_roses_1_0", R.layout.daltavia_item_product_roses_1);
            sKeys.put("layout/daltavia_item_product_vip_0", R.layout.daltavia_item_product_vip);
            sKeys.put("layout/daltavia_item_self_choose_dialog_0", R.layout.daltavia_item_self_choose_dialog);
            sKeys.put("layout/daltavia_item_side_pk_room_list_0", R.layout.daltavia_item_side_pk_room_list);
            sKeys.put("layout/daltavia_item_single_team_list_0", R.layout.daltavia_item_single_team_list);
            sKeys.put("layout/daltavia_item_team_0", R.layout.daltavia_item_team);
            sKeys.put("layout/daltavia_item_team_active_member_0", R.layout.daltavia_item_team_active_member);
            sKeys.put("layout/daltavia_item_top_gift_float_0", R.layout.daltavia_item_top_gift_float);
            sKeys.put("layout/daltavia_item_top_guard_float_0", R.layout.daltavia_item_top_guard_float);
            sKeys.put("layout/daltavia_item_top_sweetheart_float_0", R.layout.daltavia_item_top_sweetheart_float);
            sKeys.put("layout/daltavia_item_v2_gift_giving_0", R.layout.daltavia_item_v2_gift_giving);
            sKeys.put("layout/daltavia_item_video_live_queuing_list_0", R.layout.daltavia_item_video_live_queuing_list);
            sKeys.put("layout/daltavia_item_view_text_0", R.layout.daltavia_item_view_text);
            sKeys.put("layout/daltavia_live_dialog_list_view_0", R.layout.daltavia_live_dialog_list_view);
            sKeys.put("layout/daltavia_live_dialog_manage_view_0", R.layout.daltavia_live_dialog_manage_view);
            sKeys.put("layout/daltavia_live_dialog_manage_view_gravitation_0", R.layout.daltavia_live_dialog_manage_view_gravitation);
            sKeys.put("layout/daltavia_live_dialog_small_team_member_0", R.layout.daltavia_live_dialog_small_team_member);
            sKeys.put("layout/daltavia_rucksack_item_gift_view_0", R.layout.daltavia_rucksack_item_gift_view);
            sKeys.put("layout/daltavia_show_add_data_0", R.layout.daltavia_show_add_data);
            sKeys.put("layout/daltavia_view_conversation_gift_send_effect_0", R.layout.daltavia_view_conversation_gift_send_effect);
            sKeys.put("layout/daltavia_view_custom_avatar_0", R.layout.daltavia_view_custom_avatar);
            sKeys.put("layout/daltavia_view_custom_circle_button_0", R.layout.daltavia_view_custom_circle_button);
            sKeys.put("layout/daltavia_view_custom_dialog_content_0", R.layout.daltavia_view_custom_dialog_content);
            sKeys.put("layout/daltavia_view_custom_text_0", R.layout.daltavia_view_custom_text);
            sKeys.put("layout/daltavia_view_gift_send_effect_0", R.layout.daltavia_view_gift_send_effect);
            sKeys.put("layout/daltavia_view_guardian_gift_0", R.layout.daltavia_view_guardian_gift);
            sKeys.put("layout/daltavia_view_laughter_0", R.layout.daltavia_view_laughter);
            sKeys.put("layout/daltavia_view_live_video_apply_0", R.layout.daltavia_view_live_video_apply);
            sKeys.put("layout/daltavia_view_load_more_0", R.layout.daltavia_view_load_more);
            sKeys.put("layout/daltavia_view_msg_sidebar_0", R.layout.daltavia_view_msg_sidebar);
            sKeys.put("layout/daltavia_view_msg_sidebar_luckybox_0", R.layout.daltavia_view_msg_sidebar_luckybox);
            sKeys.put("layout/daltavia_view_msg_sidebar_mysterybox_0", R.layout.daltavia_view_msg_sidebar_mysterybox);
            sKeys.put("layout/daltavia_view_seng_gift_0", R.layout.daltavia_view_seng_gift);
            sKeys.put("layout/daltavia_view_side_video_list_0", R.layout.daltavia_view_side_video_list);
            sKeys.put("layout/daltavia_view_team_active_list_0", R.layout.daltavia_view_team_active_list);
            sKeys.put("layout/daltavia_view_text_loading_0", R.layout.daltavia_view_text_loading);
            sKeys.put("layout/daltavia_view_title_bar_0", R.layout.daltavia_view_title_bar);
            sKeys.put("layout/daltavia_view_video_bottom_0", R.layout.daltavia_view_video_bottom);
            sKeys.put("layout/daltavia_view_video_chat_0", R.layout.daltavia_view_video_chat);
            sKeys.put("layout/daltavia_view_video_float_view_0", R.layout.daltavia_view_video_float_view);
            sKeys.put("layout/daltavia_view_video_live_count_down_0", R.layout.daltavia_view_video_live_count_down);
            sKeys.put("layout/daltavia_view_video_live_queuing_list_0", R.layout.daltavia_view_video_live_queuing_list);
            sKeys.put("layout/daltavia_view_video_player_0", R.layout.daltavia_view_video_player);
            // The last of 370 entries, counting from the first put above. Keep that total in step
            // with both capacity arguments of 370 when layouts are added or removed.
            sKeys.put("layout/daltavia_view_video_timer_0", R.layout.daltavia_view_video_timer);
        }
    }

    /**
     * Reverse lookup from a binding variable id to its variable name, for example 2 → "model". Ids
     * outside 0..3 are absent, and SparseArray.get() returns null for them.
     */
    public static class BrIdLookup {
        /**
         * Capacity 4 exactly matches the four ids put below, so no growth happens during
         * initialization.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            // Id 0 is reserved for "_all" rather than a real variable, so the variable ids start
            // at 1.
            sKeys.put(0, "_all");
            // Ids 1 to 3 follow the variable names in alphabetical order. A new variable that
            // falls between existing names shifts the ids after it, so every entry from that point
            // must be renumbered together.
            sKeys.put(1, "isSelected");
            sKeys.put(2, "model");
            sKeys.put(3, "viewModel");
        }
    }
}
