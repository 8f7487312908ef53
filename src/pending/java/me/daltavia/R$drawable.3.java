/*
 * Maps 359 names to int values in a final class with one public static final field per name, no
 * methods and no mutable state. The values form one unbroken run from 0x7f070cf6 to 0x7f070e5c,
 * and each is exactly one more than the value declared before it, so every name here has a
 * distinct value. Each field is a constant variable, so the compiler copies its literal value into
 * any class compiled against it. Callers therefore read no state at run time, and no call order
 * applies.
 */
package me.daltavia;

/**
 * The class is final, so it cannot be subclassed. Every member is static, so code reads the fields
 * by class and field name without creating an instance. The dollar sign is a legal character in a
 * Java identifier and needs no escaping in source.
 */
public final class R$drawable {

    /**
     * This is the first and lowest value of the run, 0x7f070cf6. Every later field equals this
     * value plus its distance in declarations. For example, shape_flash_chat_more on the next line
     * is 0x7f070cf6 + 1 = 0x7f070cf7.
     */
    public static final int shape_flash_chat = 0x7f070cf6;
    public static final int shape_flash_chat_more = 0x7f070cf7;
    public static final int shape_friendship_level_bg_current = 0x7f070cf8;
    public static final int shape_friendship_level_bg_current_cor10 = 0x7f070cf9;
    public static final int shape_friendship_level_bg_fff0f3_cor10 = 0x7f070cfa;
    public static final int shape_friendship_level_bg_ffffff_cor10 = 0x7f070cfb;
    public static final int shape_friendship_level_bg_next = 0x7f070cfc;
    public static final int shape_friendship_level_bg_next_cor10 = 0x7f070cfd;
    public static final int shape_friendship_level_dialog_bottom_cover = 0x7f070cfe;
    public static final int shape_friendship_level_ffc581_radius = 0x7f070cff;
    /**
     * Here the low byte carries over: 0x7f070cff + 1 = 0x7f070d00. That makes this field, tenth
     * after shape_flash_chat, equal to 0x7f070cf6 + 10. The carry stays inside the low 16 bits,
     * and every value in the class keeps the upper half 0x7f07.
     */
    public static final int shape_gradient_radius_orange = 0x7f070d00;
    public static final int shape_green_avatar_bg = 0x7f070d01;
    public static final int shape_half_pay_gif_bg = 0x7f070d02;
    public static final int shape_half_transparent = 0x7f070d03;
    public static final int shape_indicator_brown = 0x7f070d04;
    public static final int shape_indicator_orange = 0x7f070d05;
    public static final int shape_invite_again_tips_bg_yellow = 0x7f070d06;
    public static final int shape_invite_avatar_bg = 0x7f070d07;
    public static final int shape_invite_avatar_public_bg = 0x7f070d08;
    public static final int shape_invite_consume_bg = 0x7f070d09;
    public static final int shape_item_leave_bg = 0x7f070d0a;
    public static final int shape_item_vip_marker = 0x7f070d0b;
    public static final int shape_join_team_matchmaker_bg = 0x7f070d0c;
    public static final int shape_live_apply_default_left_bg = 0x7f070d0d;
    public static final int shape_live_apply_default_right_bg = 0x7f070d0e;
    public static final int shape_live_apply_white_bg = 0x7f070d0f;
    public static final int shape_live_apply_white_left_bg = 0x7f070d10;
    public static final int shape_live_apply_white_right_bg = 0x7f070d11;
    public static final int shape_live_comment_white_bg = 0x7f070d12;
    public static final int shape_live_group_mic_bg = 0x7f070d13;
    public static final int shape_live_keyboard_bg = 0x7f070d14;
    public static final int shape_live_love_audio_card_view = 0x7f070d15;
    public static final int shape_live_love_bg = 0x7f070d16;
    public static final int shape_live_love_bg_sidevideolist = 0x7f070d17;
    public static final int shape_live_love_card_view = 0x7f070d18;
    /**
     * Suffix digits such as the 2, 3, 5 and 6 in these card_view names are part of the identifier
     * only. This field is 0x7f070d19, just one above shape_live_love_card_view at 0x7f070d18, so
     * no value can be computed from a suffix.
     */
    public static final int shape_live_love_card_view2 = 0x7f070d19;
    public static final int shape_live_love_card_view3 = 0x7f070d1a;
    public static final int shape_live_love_card_view5 = 0x7f070d1b;
    public static final int shape_live_love_card_view6 = 0x7f070d1c;
    public static final int shape_live_rose_blind_box_dustred_bg = 0x7f070d1d;
    public static final int shape_live_rose_effect_bg = 0x7f070d1e;
    public static final int shape_live_rose_effect_bg_dustred = 0x7f070d1f;
    public static final int shape_live_rose_effect_bg_yellow = 0x7f070d20;
    public static final int shape_location_text_bg = 0x7f070d21;
    /**
     * Changing a value such as 0x7f070d22 reaches other classes that name the field only once they
     * are compiled again, because the old literal is already copied into their class files.
     */
    public static final int shape_login_edit_text_drawable = 0x7f070d22;
    public static final int shape_lottery_success = 0x7f070d23;
    public static final int shape_love_video_stop_gradient_bg = 0x7f070d24;
    public static final int shape_luckbox_primary_center = 0x7f070d25;
    public static final int shape_luckie_box_banner_bg = 0x7f070d26;
    public static final int shape_luckie_box_banner_bg_purple = 0x7f070d27;
    public static final int shape_luckie_box_readme_bg = 0x7f070d28;
    public static final int shape_luckie_progress_tag_bg = 0x7f070d29;
    /**
     * The got variant at 0x7f070d2a directly follows shape_luckie_progress_tag_bg at 0x7f070d29.
     * Related names share nothing in their values except nearness in declaration order.
     */
    public static final int shape_luckie_progress_tag_got_bg = 0x7f070d2a;
    public static final int shape_luckiebox_norose_txt_bg = 0x7f070d2b;
    public static final int shape_luckiebox_pop_bg = 0x7f070d2c;
    public static final int shape_luckiebox_progress_masker = 0x7f070d2d;
    public static final int shape_luckiebox_reward_item_count = 0x7f070d2e;
    public static final int shape_luckiebox_reward_no_btn = 0x7f070d2f;
    public static final int shape_luckiebox_reward_rose_price = 0x7f070d30;
    public static final int shape_luckiebox_reward_sure_btn = 0x7f070d31;
    public static final int shape_luckiebox_rewards_bg = 0x7f070d32;
    public static final int shape_luckiebox_rewards_bg2 = 0x7f070d33;
    public static final int shape_luckiebox_start_circle_bg = 0x7f070d34;
    public static final int shape_mask_corner_reception = 0x7f070d35;
    public static final int shape_member_detail_base_info = 0x7f070d36;
    public static final int shape_moment_bottom_bg = 0x7f070d37;
    public static final int shape_msg_relation_bg = 0x7f070d38;
    public static final int shape_msg_topic_bg = 0x7f070d39;
    public static final int shape_msg_upgrade_single_team_bg = 0x7f070d3a;
    public static final int shape_mysterybox_gift_bg = 0x7f070d3b;
    public static final int shape_nearby_bottom_item = 0x7f070d3c;
    public static final int shape_nearby_button_bg = 0x7f070d3d;
    public static final int shape_nearby_item = 0x7f070d3e;
    public static final int shape_new_buy_vip_bg = 0x7f070d3f;
    public static final int shape_new_pay_leave_bg = 0x7f070d40;
    public static final int shape_new_recommend_matchmaker = 0x7f070d41;
    public static final int shape_no_check_title_bg = 0x7f070d42;
    public static final int shape_noble_play_bg = 0x7f070d43;
    public static final int shape_noble_use_bg = 0x7f070d44;
    public static final int shape_permission_button_bg = 0x7f070d45;
    public static final int shape_pk_edge_view = 0x7f070d46;
    public static final int shape_pk_dalsano_audio_avatar_bg = 0x7f070d47;
    public static final int shape_pk_dalsano_video_stric = 0x7f070d48;
    public static final int shape_pk_living_bottom_avatar_bg = 0x7f070d49;
    public static final int shape_pk_living_bottom_avatar_bg2 = 0x7f070d4a;
    /**
     * Declaration order is not alphabetical here. shape_pk_daltavia_edge_view (0x7f070d4b) comes
     * after shape_pk_living_bottom_avatar_bg2 (0x7f070d4a), and shape_pk_edge_view (0x7f070d46)
     * comes before shape_pk_dalsano_audio_avatar_bg (0x7f070d47). Code must not assume that value
     * order matches name order.
     */
    public static final int shape_pk_daltavia_edge_view = 0x7f070d4b;
    public static final int shape_private_1by1_bg = 0x7f070d4c;
    public static final int shape_private_audio_bg = 0x7f070d4d;
    public static final int shape_private_audio_bottom_avatar_bg = 0x7f070d4e;
    public static final int shape_private_bottom_avatar_bg = 0x7f070d4f;
    public static final int shape_private_exclusive_invite_bg = 0x7f070d50;
    public static final int shape_private_invite_bg2 = 0x7f070d51;
    public static final int shape_private_invite_plan_b_bg = 0x7f070d52;
    public static final int shape_public_bottom_avatar_bg = 0x7f070d53;
    /**
     * Worked offset: this field is the 95th declared, so its value is 0x7f070cf6 + 94 =
     * 0x7f070d54. That confirms the one-per-declaration rise holds this far into the run.
     */
    public static final int shape_radius_gray = 0x7f070d54;
    public static final int shape_radius_stroke_gray = 0x7f070d55;
    public static final int shape_recommend_logo_bg = 0x7f070d56;
    public static final int shape_relation_check_bg = 0x7f070d57;
    public static final int shape_relation_invite_request_bg = 0x7f070d58;
    public static final int shape_relation_invite_request_other_bg = 0x7f070d59;
    public static final int shape_relation_no_check_bg = 0x7f070d5a;
    public static final int shape_relation_no_check_item_bg = 0x7f070d5b;
    public static final int shape_relation_upgrade_blue_bg = 0x7f070d5c;
    public static final int shape_relation_upgrade_orange_bg = 0x7f070d5d;
    public static final int shape_second_mark_bg = 0x7f070d5e;
    public static final int shape_second_mark_bg_b = 0x7f070d5f;
    public static final int shape_select_gift_count = 0x7f070d60;
    public static final int shape_seven_bottom_avatar_bg = 0x7f070d61;
    public static final int shape_small_team_bottom_avatar_3_bg = 0x7f070d62;
    public static final int shape_small_team_bottom_avatar_bg = 0x7f070d63;
    public static final int shape_small_team_bottom_avatar_new_bg = 0x7f070d64;
    public static final int shape_small_video_gradien_bg = 0x7f070d65;
    public static final int shape_small_video_tag_bg = 0x7f070d66;
    public static final int shape_strice_mic_label_bg = 0x7f070d67;
    public static final int shape_strict_audio_effect_bg = 0x7f070d68;
    public static final int shape_strict_close = 0x7f070d69;
    public static final int shape_tacit_test_answer_bg = 0x7f070d6a;
    public static final int shape_tacit_test_bg = 0x7f070d6b;
    public static final int shape_tacit_test_progress = 0x7f070d6c;
    public static final int shape_tacit_test_progress_base = 0x7f070d6d;
    public static final int shape_tacit_test_progress_full = 0x7f070d6e;
    public static final int shape_tacit_test_readme_bg = 0x7f070d6f;
    public static final int shape_tacit_test_shadow_bg = 0x7f070d70;
    public static final int shape_tacit_test_small_bg = 0x7f070d71;
    /**
     * These fields are constant expressions, so they may serve as case labels in a switch on an
     * int. No two values here are equal, so a switch that lists shape_text_complete_normal
     * (0x7f070d72) and shape_text_complete_press (0x7f070d74) compiles without a duplicate-label
     * error.
     */
    public static final int shape_text_complete_normal = 0x7f070d72;
    public static final int shape_text_complete_normal2 = 0x7f070d73;
    public static final int shape_text_complete_press = 0x7f070d74;
    public static final int shape_text_complete_press_blue = 0x7f070d75;
    public static final int shape_text_mark_age_join_team_dialog = 0x7f070d76;
    public static final int shape_text_mark_height_join_team_dialog = 0x7f070d77;
    public static final int shape_text_mark_province_join_team_dialog = 0x7f070d78;
    public static final int shape_title_leave_bg = 0x7f070d79;
    public static final int shape_top_half_cornor = 0x7f070d7a;
    public static final int shape_top_notification_private_view = 0x7f070d7b;
    public static final int shape_top_notification_public_view = 0x7f070d7c;
    public static final int shape_top_notification_seven_angel_view = 0x7f070d7d;
    public static final int shape_top_radius_white = 0x7f070d7e;
    public static final int shape_unvisible_card_btn_bg = 0x7f070d7f;
    public static final int shape_unvisible_card_btn_bg_round = 0x7f070d80;
    public static final int shape_unvisible_card_btn_bg_stroke = 0x7f070d81;
    public static final int shape_unvisible_invite_btn_bg = 0x7f070d82;
    public static final int shape_video_call_loading_bg = 0x7f070d83;
    public static final int shape_video_cupid_comment_bg = 0x7f070d84;
    public static final int shape_video_cupid_title_bg = 0x7f070d85;
    public static final int shape_video_gradient_bg = 0x7f070d86;
    public static final int shape_video_new_recommend_matchmaker_bg = 0x7f070d87;
    public static final int shape_video_notice_bg = 0x7f070d88;
    public static final int shape_video_notice_bg2 = 0x7f070d89;
    public static final int shape_video_notice_bg3 = 0x7f070d8a;
    public static final int shape_view_msg_hint = 0x7f070d8b;
    public static final int shape_view_request_mic_tip = 0x7f070d8c;
    public static final int shape_vip_title_bg = 0x7f070d8d;
    public static final int shape_vip_title_check_bg = 0x7f070d8e;
    /**
     * Worked offset: 153 declarations after the first, giving 0x7f070cf6 + 153 = 0x7f070d8f. The
     * neighbouring shape_white_bg is 0x7f070d90, so two names that read alike still map to
     * different values.
     */
    public static final int shape_white = 0x7f070d8f;
    public static final int shape_white_bg = 0x7f070d90;
    public static final int shape_white_circle_bg = 0x7f070d91;
    public static final int shape_white_circle_black_bg = 0x7f070d92;
    public static final int shape_white_focus_bg = 0x7f070d93;
    public static final int shape_yellow_avatar_bg = 0x7f070d94;
    /**
     * The run crosses from the shape_ names to the share_ names with no gap.
     * shape_yellow_avatar_bg is 0x7f070d94 and this field is 0x7f070d95, so a name's prefix says
     * nothing about where its value lies.
     */
    public static final int share_moment_mine = 0x7f070d95;
    public static final int share_popup_female = 0x7f070d96;
    public static final int share_popup_female_open = 0x7f070d97;
    public static final int single_info_icon_friends_thinking = 0x7f070d98;
    public static final int single_info_shape_frame_bg = 0x7f070d99;
    public static final int single_team_circle_bg = 0x7f070d9a;
    public static final int single_team_flag = 0x7f070d9b;
    public static final int single_team_flag_b = 0x7f070d9c;
    public static final int single_team_member_count_container_bg = 0x7f070d9d;
    public static final int small_team_banner_bg = 0x7f070d9e;
    public static final int small_team_blue_btn = 0x7f070d9f;
    public static final int small_team_complete_bg = 0x7f070da0;
    public static final int small_team_complete_disable_bg = 0x7f070da1;
    public static final int small_team_condition_not_enough_bg = 0x7f070da2;
    public static final int small_team_float_view_bg = 0x7f070da3;
    public static final int small_team_float_view_close = 0x7f070da4;
    public static final int small_team_icon_more_buttons = 0x7f070da5;
    public static final int small_team_icon_notice_partner = 0x7f070da6;
    public static final int small_team_icon_noticed_partner = 0x7f070da7;
    public static final int small_team_icon_red_packet_progress = 0x7f070da8;
    public static final int small_team_icon_send_notice_button = 0x7f070da9;
    public static final int small_team_icon_to_hot_button = 0x7f070daa;
    public static final int small_team_leader_auth_quit_text_bg = 0x7f070dab;
    public static final int small_team_list_bg_placeholder = 0x7f070dac;
    public static final int small_team_tab_bg_normal = 0x7f070dad;
    public static final int small_team_tab_bg_normal2 = 0x7f070dae;
    public static final int small_team_tab_bg_selected = 0x7f070daf;
    public static final int small_team_tab_bg_selected2 = 0x7f070db0;
    public static final int small_team_tag_bg = 0x7f070db1;
    public static final int sound_effects_img_background = 0x7f070db2;
    public static final int sound_effects_img_checked = 0x7f070db3;
    public static final int spring_festival_bg = 0x7f070db4;
    public static final int stat_sys_third_app_notify = 0x7f070db5;
    public static final int strict_image_bg = 0x7f070db6;
    public static final int strict_presenter_bg = 0x7f070db7;
    /**
     * Digits inside names such as super_gift_200_rose1 and super_gift_9999 belong to the
     * identifier only. Their values are 0x7f070db8 and 0x7f070dba, which are 194 and 196 above the
     * first field.
     */
    public static final int super_gift_200_rose1 = 0x7f070db8;
    public static final int super_gift_200_rose2 = 0x7f070db9;
    public static final int super_gift_9999 = 0x7f070dba;
    public static final int super_gift_purple_w3 = 0x7f070dbb;
    public static final int super_gift_purple_w4 = 0x7f070dbc;
    public static final int super_gift_purple_w5 = 0x7f070dbd;
    public static final int super_gift_star = 0x7f070dbe;
    public static final int super_gift_w0 = 0x7f070dbf;
    public static final int super_gift_w1 = 0x7f070dc0;
    public static final int super_gift_w2 = 0x7f070dc1;
    public static final int super_gift_w3 = 0x7f070dc2;
    public static final int super_gift_w4 = 0x7f070dc3;
    public static final int super_gift_w5 = 0x7f070dc4;
    public static final int super_like_float_bg_view = 0x7f070dc5;
    public static final int super_tube = 0x7f070dc6;
    public static final int supper_exposure_vip_bg = 0x7f070dc7;
    public static final int supper_vip_updata_bg = 0x7f070dc8;
    public static final int teen_mode_set_password_next_selector = 0x7f070dc9;
    public static final int test_custom_background = 0x7f070dca;
    public static final int theme_gradient_yellow_circle = 0x7f070dcb;
    public static final int theme_gradient_yellow_radius = 0x7f070dcc;
    public static final int theme_icon_custom = 0x7f070dcd;
    public static final int theme_icon_more_pictures = 0x7f070dce;
    public static final int theme_shape_solid_poicture_count_bg = 0x7f070dcf;
    public static final int tip_red_point = 0x7f070dd0;
    public static final int title_bar_left_image_selector = 0x7f070dd1;
    public static final int todays_task_bg = 0x7f070dd2;
    public static final int todays_task_detaile = 0x7f070dd3;
    /**
     * The dark and light tooltip frames hold adjacent values, 0x7f070dd4 and 0x7f070dd5. Adding
     * one to the first happens to give the second only because of where they are declared.
     */
    public static final int tooltip_frame_dark = 0x7f070dd4;
    public static final int tooltip_frame_light = 0x7f070dd5;
    public static final int topic_close_btn = 0x7f070dd6;
    public static final int topic_delted = 0x7f070dd7;
    public static final int topic_icon = 0x7f070dd8;
    public static final int topic_item_bg = 0x7f070dd9;
    public static final int topic_lights = 0x7f070dda;
    public static final int topic_open_btn = 0x7f070ddb;
    public static final int topic_type_item_bg = 0x7f070ddc;
    /**
     * The ucrop_ fields run from 0x7f070ddd to 0x7f070dea, 14 consecutive values. This first one
     * is 0x7f070cf6 + 231.
     */
    public static final int ucrop_back_arrow = 0x7f070ddd;
    public static final int ucrop_black = 0x7f070dde;
    public static final int ucrop_ic_angle = 0x7f070ddf;
    public static final int ucrop_ic_crop = 0x7f070de0;
    public static final int ucrop_ic_cross = 0x7f070de1;
    public static final int ucrop_ic_delete_photo = 0x7f070de2;
    public static final int ucrop_ic_done = 0x7f070de3;
    public static final int ucrop_ic_reset = 0x7f070de4;
    public static final int ucrop_ic_rotate = 0x7f070de5;
    public static final int ucrop_ic_scale = 0x7f070de6;
    public static final int ucrop_oval_true = 0x7f070de7;
    public static final int ucrop_shadow_upside = 0x7f070de8;
    public static final int ucrop_vector_loader = 0x7f070de9;
    public static final int ucrop_vector_loader_animated = 0x7f070dea;
    /**
     * The uikit_ fields start here at 0x7f070deb and continue through 0x7f070e3f, 85 declarations
     * in all, since 0x7f070deb + 84 = 0x7f070e3f.
     */
    public static final int uikit_bg_base_input_dialog_confirm = 0x7f070deb;
    public static final int uikit_bg_base_input_dialog_edit = 0x7f070dec;
    public static final int uikit_bg_loading = 0x7f070ded;
    public static final int uikit_bg_round_rect = 0x7f070dee;
    public static final int uikit_bound_oval = 0x7f070def;
    public static final int uikit_emoji_icon_collection = 0x7f070df0;
    public static final int uikit_emoji_icon_delete = 0x7f070df1;
    public static final int uikit_emoji_icon_hot = 0x7f070df2;
    public static final int uikit_emoji_icon_normal = 0x7f070df3;
    public static final int uikit_emoji_icon_tranship = 0x7f070df4;
    public static final int uikit_emoji_selector_bg = 0x7f070df5;
    public static final int uikit_emoji_shape_photo_mark2 = 0x7f070df6;
    public static final int uikit_emoji_shape_photo_mark3 = 0x7f070df7;
    public static final int uikit_emoji_shape_photo_mark4 = 0x7f070df8;
    public static final int uikit_ic_arrow_back_ios_gray = 0x7f070df9;
    public static final int uikit_ic_arrow_back_ios_gray_pressed = 0x7f070dfa;
    public static final int uikit_ic_arrow_back_ios_light_bold = 0x7f070dfb;
    public static final int uikit_ic_arrow_back_light = 0x7f070dfc;
    public static final int uikit_ic_arrow_light_ios_white = 0x7f070dfd;
    public static final int uikit_ic_arrow_right_dark = 0x7f070dfe;
    public static final int uikit_ic_arrow_right_gray = 0x7f070dff;
    /**
     * A second carry happens here: 0x7f070dff + 1 = 0x7f070e00. The third byte moves from 0d to 0e
     * while the upper half stays 0x7f07.
     */
    public static final int uikit_ic_arrow_right_light = 0x7f070e00;
    public static final int uikit_ic_back_black = 0x7f070e01;
    public static final int uikit_ic_back_white = 0x7f070e02;
    public static final int uikit_ic_camera_cancel = 0x7f070e03;
    public static final int uikit_ic_camera_confirm = 0x7f070e04;
    public static final int uikit_ic_close_gray_little = 0x7f070e05;
    public static final int uikit_ic_close_light = 0x7f070e06;
    public static final int uikit_ic_close_solid_dark = 0x7f070e07;
    public static final int uikit_ic_close_solid_gray = 0x7f070e08;
    public static final int uikit_ic_close_solid_light = 0x7f070e09;
    public static final int uikit_ic_close_style1 = 0x7f070e0a;
    public static final int uikit_ic_close_svg_round = 0x7f070e0b;
    public static final int uikit_ic_emoji_clear = 0x7f070e0c;
    public static final int uikit_ic_failed = 0x7f070e0d;
    public static final int uikit_ic_female = 0x7f070e0e;
    public static final int uikit_ic_male = 0x7f070e0f;
    public static final int uikit_ic_online = 0x7f070e10;
    /**
     * The _1, _2 and _3 suffixes on these online icons do not match their values, which are
     * 0x7f070e11, 0x7f070e12 and 0x7f070e13, one above each other in declaration order.
     */
    public static final int uikit_ic_online_1 = 0x7f070e11;
    public static final int uikit_ic_online_2 = 0x7f070e12;
    public static final int uikit_ic_online_3 = 0x7f070e13;
    public static final int uikit_ic_online_just = 0x7f070e14;
    public static final int uikit_ic_online_orange = 0x7f070e15;
    public static final int uikit_ic_online_red = 0x7f070e16;
    public static final int uikit_ic_pause = 0x7f070e17;
    public static final int uikit_ic_play = 0x7f070e18;
    public static final int uikit_ic_praise = 0x7f070e19;
    public static final int uikit_ic_refresh = 0x7f070e1a;
    public static final int uikit_ic_refresh_disabled = 0x7f070e1b;
    public static final int uikit_ic_success = 0x7f070e1c;
    public static final int uikit_image_loading = 0x7f070e1d;
    public static final int uikit_img_avatar_default = 0x7f070e1e;
    public static final int uikit_img_avatar_default_circle = 0x7f070e1f;
    public static final int uikit_img_content_private = 0x7f070e20;
    public static final int uikit_img_empty_data = 0x7f070e21;
    public static final int uikit_img_network_error = 0x7f070e22;
    public static final int uikit_ripple_borderless_light = 0x7f070e23;
    public static final int uikit_ripple_btn_default = 0x7f070e24;
    public static final int uikit_ripple_btn_gray = 0x7f070e25;
    public static final int uikit_ripple_btn_gray_feiyu = 0x7f070e26;
    public static final int uikit_ripple_gray_round_rect = 0x7f070e27;
    public static final int uikit_ripple_round_dark = 0x7f070e28;
    /**
     * Inserting a new field in the middle of this run with the next value would collide with the
     * field that follows. A switch naming both would then fail to compile with a duplicate case
     * label.
     */
    public static final int uikit_selector_btn_negative = 0x7f070e29;
    public static final int uikit_selector_btn_normal = 0x7f070e2a;
    public static final int uikit_selector_btn_round_blue = 0x7f070e2b;
    public static final int uikit_selector_btn_round_yellow = 0x7f070e2c;
    public static final int uikit_selector_btn_stroke_yellow = 0x7f070e2d;
    public static final int uikit_selector_camera_btn = 0x7f070e2e;
    public static final int uikit_selector_dialog_bottom_left = 0x7f070e2f;
    public static final int uikit_selector_dialog_bottom_right = 0x7f070e30;
    public static final int uikit_selector_ic_camera = 0x7f070e31;
    public static final int uikit_selector_radius_green = 0x7f070e32;
    public static final int uikit_selector_titlebar_refresh = 0x7f070e33;
    public static final int uikit_shape_badge = 0x7f070e34;
    public static final int uikit_shape_badge_text = 0x7f070e35;
    public static final int uikit_shape_dialog_all = 0x7f070e36;
    public static final int uikit_shape_dialog_bottom_left_p = 0x7f070e37;
    public static final int uikit_shape_dialog_bottom_right_p = 0x7f070e38;
    public static final int uikit_shape_oval_red = 0x7f070e39;
    public static final int uikit_shape_photo_mark1 = 0x7f070e3a;
    public static final int uikit_shape_photo_mark2 = 0x7f070e3b;
    public static final int uikit_shape_radius_blue = 0x7f070e3c;
    public static final int uikit_shape_radius_stroke_white = 0x7f070e3d;
    public static final int uikit_shape_transparent_bg = 0x7f070e3e;
    public static final int uikit_titlebar_back_button = 0x7f070e3f;
    public static final int uikt_ic_arrow_back_ios_light = 0x7f070e40;
    public static final int unlock = 0x7f070e41;
    public static final int unlock_bg = 0x7f070e42;
    public static final int unlock_records = 0x7f070e43;
    public static final int upload_icon = 0x7f070e44;
    public static final int uploading_card_item_bg = 0x7f070e45;
    /**
     * The upsdk_ fields occupy six consecutive values, 0x7f070e46 through 0x7f070e4b, between
     * upload/uploading and user_ names.
     */
    public static final int upsdk_btn_emphasis_normal_layer = 0x7f070e46;
    public static final int upsdk_cancel_bg = 0x7f070e47;
    public static final int upsdk_cancel_normal = 0x7f070e48;
    public static final int upsdk_cancel_pressed_bg = 0x7f070e49;
    public static final int upsdk_third_download_bg = 0x7f070e4a;
    public static final int upsdk_update_all_button = 0x7f070e4b;
    public static final int user_blessed_bag_icon = 0x7f070e4c;
    public static final int user_chat_blessed_bag_icon = 0x7f070e4d;
    public static final int video_apply_friend_arrow = 0x7f070e4e;
    public static final int video_back = 0x7f070e4f;
    public static final int video_backward_icon = 0x7f070e50;
    /**
     * This value, 0x7f070e51, sits between video_backward_icon (0x7f070e50) and
     * video_brightness_6_white_36dp (0x7f070e52). Values follow declaration order, not the
     * spelling of the names.
     */
    public static final int video_evvanix_rule = 0x7f070e51;
    public static final int video_brightness_6_white_36dp = 0x7f070e52;
    public static final int video_card_bg = 0x7f070e53;
    public static final int video_click_error_selector = 0x7f070e54;
    public static final int video_click_pause_selector = 0x7f070e55;
    public static final int video_click_play_selector = 0x7f070e56;
    public static final int video_dialog_progress = 0x7f070e57;
    public static final int video_dialog_progress_bg = 0x7f070e58;
    public static final int video_enlarge = 0x7f070e59;
    public static final int video_error_normal = 0x7f070e5a;
    public static final int video_error_pressed = 0x7f070e5b;
    /**
     * This is the last and highest value: 0x7f070e5c = 0x7f070cf6 + 358, matching its place as the
     * 359th field. No field here has a larger value.
     */
    public static final int video_float_view_bg = 0x7f070e5c;
}
