/*
 * Maps 379 drawable names to fixed int resource IDs and does nothing else: the class has no
 * methods and no mutable state, so callers only read a field statically and pass the number on to
 * code that resolves drawables. The 379 values form one block with no gaps, 2131166292 through
 * 2131166670, but the fields are declared in three runs that are not in numeric order. Read in ID
 * order, the names rise alphabetically, from has_new_rucksack_gift_bg at the bottom to
 * ic_matchmaker_avatar_reception_default at the top.
 */
package me.daltavia;

/**
 * Resource IDs for drawables in the me.daltavia package. Each value is an Android resource ID laid
 * out as 0xPPTTEEEE: the package byte, then the type byte, then the entry index. For example,
 * 2131166372 is 0x7F0704A4: package 0x7F, type 0x07, entry 0x04A4. All fields here share that
 * package and type, so only the entry index differs between them. These are compile-time
 * constants, so Java copies the numbers into every class that reads them. A caller compiled
 * against one set of values keeps using those numbers even if this class is regenerated with new
 * ones. Code that reads these IDs must therefore be recompiled whenever the drawables change.
 */
public final class R$drawable {
       /**
        * The first run starts here and goes up to ic_matchmaker_avatar_reception_default, rising
        * by exactly one per field from 2131166372 to 2131166670, which is 299 fields. i1, which is
        * 2131166371 and sits just below this value, is declared near the end of the class. The top
        * byte of every value is 0x7F, below 0x80, so the sign bit is clear and each ID is a
        * positive int; ordinary signed comparisons and sorting therefore order them by their
        * numbers.
        */
       public static final int i2 = 2131166372;

       public static final int i3 = 2131166373;

       public static final int i4 = 2131166374;

       public static final int i5 = 2131166375;

       public static final int i6 = 2131166376;

       /**
        * The number in these four names does not order them numerically; only the name text does.
        * ic_75zhe is 2131166377 (0x7F0704A9), ic_85zhe is 2131166378, and ic_8zhe is 2131166379.
        * That puts ic_8zhe above ic_85zhe, because '5' sorts before 'z' in the name.
        */
       public static final int ic_75zhe = 2131166377;

       public static final int ic_85zhe = 2131166378;

       public static final int ic_8zhe = 2131166379;

       public static final int ic_9zhe = 2131166380;

       public static final int ic_album_default_bg = 2131166381;

       public static final int ic_album_default_bg_b = 2131166382;

       public static final int ic_apply_for_bind_close = 2131166383;

       public static final int ic_apply_for_bind_normal_bg = 2131166384;

       public static final int ic_apply_for_bind_vip_bg = 2131166385;

       public static final int ic_apply_for_rose = 2131166386;

       public static final int ic_arrow_right = 2131166387;

       public static final int ic_arrow_top_view_right = 2131166388;

       /**
        * The five rank IDs are not evenly spaced, because ic_attraction_rank_1_gray (2131166390)
        * falls between rank 1 and rank 2. Rank 1 is 2131166389 but rank 2 is 2131166391. A rank n
        * therefore cannot be turned into an ID as rank_1 + (n - 1): for n = 2 that gives
        * 2131166390, which is the gray variant.
        */
       public static final int ic_attraction_rank_1 = 2131166389;

       public static final int ic_attraction_rank_1_gray = 2131166390;

       public static final int ic_attraction_rank_2 = 2131166391;

       public static final int ic_attraction_rank_3 = 2131166392;

       public static final int ic_attraction_rank_4 = 2131166393;

       public static final int ic_attraction_rank_5 = 2131166394;

       public static final int ic_audio_accept = 2131166395;

       public static final int ic_auth = 2131166396;

       public static final int ic_auth_arrow = 2131166397;

       public static final int ic_auth_name_f = 2131166398;

       public static final int ic_auth_name_t = 2131166399;

       public static final int ic_auth_phone_f = 2131166400;

       public static final int ic_auth_phone_t = 2131166401;

       public static final int ic_auth_video_f = 2131166402;

       public static final int ic_auth_video_t = 2131166403;

       public static final int ic_auth_video_t_new = 2131166404;

       public static final int ic_avatar_auth_new = 2131166405;

       public static final int ic_avatar_no_auth_new = 2131166406;

       public static final int ic_back_arrow = 2131166407;

       public static final int ic_back_bg = 2131166408;

       public static final int ic_back_gray = 2131166409;

       public static final int ic_back_navigation = 2131166410;

       public static final int ic_back_normal = 2131166411;

       public static final int ic_back_pressed_new = 2131166412;

       public static final int ic_back_white = 2131166413;

       public static final int ic_back_white_video = 2131166414;

       public static final int ic_black_back = 2131166415;

       public static final int ic_black_close = 2131166416;

       public static final int ic_black_down = 2131166417;

       public static final int ic_black_up = 2131166418;

       public static final int ic_blacklist = 2131166419;

       public static final int ic_blue_star = 2131166420;

       public static final int ic_boost_cupid_add = 2131166421;

       public static final int ic_boost_cupid_add2 = 2131166422;

       public static final int ic_boost_cupid_avtar_bg = 2131166423;

       public static final int ic_boost_cupid_balance_lottery_count = 2131166424;

       public static final int ic_boost_cupid_can_lottery = 2131166425;

       public static final int ic_boost_cupid_close = 2131166426;

       public static final int ic_boost_cupid_default_avatar = 2131166427;

       public static final int ic_boost_cupid_gift1 = 2131166428;

       public static final int ic_boost_cupid_gift2 = 2131166429;

       public static final int ic_boost_cupid_gift3 = 2131166430;

       public static final int ic_boost_cupid_guide = 2131166431;

       public static final int ic_boost_cupid_matcher_bag = 2131166432;

       public static final int ic_boost_cupid_minus = 2131166433;

       public static final int ic_boost_cupid_reddot = 2131166434;

       public static final int ic_boost_cupid_rule = 2131166435;

       public static final int ic_boost_cupid_select_gift_back = 2131166436;

       public static final int ic_boost_cupid_send_gift = 2131166437;

       public static final int ic_boost_cupid_user_bag = 2131166438;

       public static final int ic_boost_cupid_user_bag2 = 2131166439;

       public static final int ic_boost_draw_prize_back = 2131166440;

       public static final int ic_boost_finish_water_mark = 2131166441;

       public static final int ic_boost_keep_gift = 2131166442;

       public static final int ic_boost_me_know = 2131166443;

       public static final int ic_boost_prize_box = 2131166444;

       public static final int ic_boost_prize_history_back = 2131166445;

       public static final int ic_btn_towatch_qgk = 2131166446;

       /**
        * Like every field here, this is a constant expression, so it can serve as a case label in
        * a switch on an int ID. Such a switch compiles only while its labels are distinct, and
        * that holds for the current values, which are all different.
        */
       public static final int ic_camera = 2131166447;

       public static final int ic_cancel = 2131166448;

       public static final int ic_certified_add_friend_rose = 2131166449;

       public static final int ic_certified_have_car_bg = 2131166450;

       public static final int ic_certified_have_education_bg = 2131166451;

       public static final int ic_certified_have_house_bg = 2131166452;

       public static final int ic_certified_have_money_bg = 2131166453;

       public static final int ic_certified_personal_info = 2131166454;

       public static final int ic_chat_to_mic_energy = 2131166455;

       /**
        * Within a pair, which state gets the lower ID depends only on the name. Here
        * ic_check_box_checked (2131166456) sits below ic_check_box_normal (2131166457), while
        * ic_common_checkbox (2131166464) sits below ic_common_checkbox_checked (2131166465). Code
        * that flips between states by adding or subtracting one would work for one pair and pick
        * the wrong drawable for the other.
        */
       public static final int ic_check_box_checked = 2131166456;

       public static final int ic_check_box_normal = 2131166457;

       public static final int ic_chooser = 2131166458;

       public static final int ic_circle_yellow_bg = 2131166459;

       public static final int ic_clock_black_24dp = 2131166460;

       public static final int ic_close = 2131166461;

       public static final int ic_close2 = 2131166462;

       public static final int ic_comment_empty = 2131166463;

       public static final int ic_common_checkbox = 2131166464;

       public static final int ic_common_checkbox_checked = 2131166465;

       public static final int ic_con_first_buy_rose_guide = 2131166466;

       public static final int ic_contact_custom_service = 2131166467;

       public static final int ic_conversation_bar_heart = 2131166468;

       public static final int ic_conversation_bar_rose = 2131166469;

       public static final int ic_cp_room_invite_dialog_20_rose = 2131166470;

       public static final int ic_cp_room_invite_dialog_close = 2131166471;

       public static final int ic_create_coverface_random = 2131166472;

       public static final int ic_cupid_auth = 2131166473;

       public static final int ic_date_video_type = 2131166474;

       /**
        * ic_dialog_0_discout through ic_dialog_9_discout currently hold ten consecutive values,
        * 2131166475 to 2131166484, so digit 7 lands on 2131166482. Nothing in this class fixes
        * that spacing. An ID computed as the 0 value plus a digit stays right only while no other
        * drawable name falls between these ten.
        */
       public static final int ic_dialog_0_discout = 2131166475;

       public static final int ic_dialog_1_discout = 2131166476;

       public static final int ic_dialog_2_discout = 2131166477;

       public static final int ic_dialog_3_discout = 2131166478;

       public static final int ic_dialog_4_discout = 2131166479;

       public static final int ic_dialog_5_discout = 2131166480;

       public static final int ic_dialog_6_discout = 2131166481;

       public static final int ic_dialog_7_discout = 2131166482;

       public static final int ic_dialog_8_discout = 2131166483;

       public static final int ic_dialog_9_discout = 2131166484;

       public static final int ic_dialog_rob_red_envelope = 2131166485;

       public static final int ic_direct_buy = 2131166486;

       public static final int ic_directly_chat = 2131166487;

       public static final int ic_directly_new_chat = 2131166488;

       public static final int ic_directly_new_exit_chat = 2131166489;

       public static final int ic_double_heart = 2131166490;

       public static final int ic_edit_info_arrow = 2131166491;

       public static final int ic_edit_man_avatar_default = 2131166492;

       public static final int ic_edit_text_bg_gray_border = 2131166493;

       public static final int ic_edit_white = 2131166494;

       public static final int ic_edit_woman_avatar_default = 2131166495;

       public static final int ic_emoji_clear = 2131166496;

       public static final int ic_empty_data = 2131166497;

       public static final int ic_enter_room = 2131166498;

       public static final int ic_entrance_luckiebox = 2131166499;

       public static final int ic_excellent = 2131166500;

       public static final int ic_exit_share = 2131166501;

       public static final int ic_expand_arrow = 2131166502;

       public static final int ic_fee_add_single_group = 2131166503;

       public static final int ic_fee_added_single_group = 2131166504;

       public static final int ic_female = 2131166505;

       public static final int ic_female_avatar_reception_default = 2131166506;

       public static final int ic_file = 2131166507;

       public static final int ic_filter_shape_triangle_down = 2131166508;

       public static final int ic_filter_shape_triangle_down_black = 2131166509;

       /**
        * The three flash IDs run auto 2131166510, off 2131166511, on 2131166512. Off sits in the
        * middle because of its name, not because of any on/off relationship between the values.
        */
       public static final int ic_flash_auto = 2131166510;

       public static final int ic_flash_off = 2131166511;

       public static final int ic_flash_on = 2131166512;

       public static final int ic_folder = 2131166513;

       public static final int ic_folder_select_dot = 2131166514;

       public static final int ic_friend_card = 2131166515;

       public static final int ic_friend_no_data = 2131166516;

       public static final int ic_friend_right_up = 2131166517;

       public static final int ic_get_red_envelope_close = 2131166518;

       public static final int ic_get_three_room_traffic_card = 2131166519;

       public static final int ic_get_three_test_group_room_traffic_card = 2131166520;

       public static final int ic_get_traffic_card_dialog = 2131166521;

       public static final int ic_gift_giving_bottom_bg = 2131166522;

       public static final int ic_gift_giving_bottom_btn1_bg = 2131166523;

       public static final int ic_gift_giving_bottom_btn2_bg = 2131166524;

       public static final int ic_gift_giving_bottom_btn3_bg = 2131166525;

       public static final int ic_gift_giving_expression = 2131166526;

       public static final int ic_gift_giving_female = 2131166527;

       public static final int ic_gift_giving_male = 2131166528;

       public static final int ic_gift_giving_no_guradian_top_avatar = 2131166529;

       /**
        * Unlike the attraction ranks above, the three ranking IDs have no variant between them and
        * run 2131166530, 2131166531, 2131166532. The two rank families therefore do not share a
        * common spacing.
        */
       public static final int ic_gift_giving_ranking_1 = 2131166530;

       public static final int ic_gift_giving_ranking_2 = 2131166531;

       public static final int ic_gift_giving_ranking_3 = 2131166532;

       public static final int ic_gift_giving_rose = 2131166533;

       public static final int ic_gift_giving_rose_new = 2131166534;

       public static final int ic_gift_giving_rule_tip = 2131166535;

       public static final int ic_gray_down_arrow = 2131166536;

       public static final int ic_gray_up = 2131166537;

       public static final int ic_group_detail_arrow = 2131166538;

       public static final int ic_guest_room_select = 2131166539;

       public static final int ic_guradian_angle_frame = 2131166540;

       public static final int ic_guradian_name_bg = 2131166541;

       /**
        * Each privilege number is followed by its variant without the guardian suffix, so the
        * plain privilege IDs step by two: privilege n is 2131166542 + 2 × (n - 1). For n = 4 that
        * gives 2131166548. This follows from the current interleaving only.
        */
       public static final int ic_guradian_privilege1 = 2131166542;

       public static final int ic_guradian_privilege1_not_guradian = 2131166543;

       public static final int ic_guradian_privilege2 = 2131166544;

       public static final int ic_guradian_privilege2_no_guradian = 2131166545;

       public static final int ic_guradian_privilege3 = 2131166546;

       public static final int ic_guradian_privilege3_no_guradian = 2131166547;

       public static final int ic_guradian_privilege4 = 2131166548;

       public static final int ic_guradian_privilege4_no_guradian = 2131166549;

       public static final int ic_guradian_wing = 2131166550;

       public static final int ic_has_video_small = 2131166551;

       public static final int ic_hint_upload_avatar = 2131166552;

       public static final int ic_home_have_car = 2131166553;

       public static final int ic_home_have_education = 2131166554;

       public static final int ic_home_have_house = 2131166555;

       public static final int ic_home_have_money = 2131166556;

       public static final int ic_home_list_album_player = 2131166557;

       public static final int ic_home_live_search_bt = 2131166558;

       public static final int ic_home_location = 2131166559;

       public static final int ic_icon_back_permission = 2131166560;

       public static final int ic_icon_go_ahead_more = 2131166561;

       public static final int ic_image_auth = 2131166562;

       public static final int ic_input_keyboard = 2131166563;

       public static final int ic_inputing = 2131166564;

       public static final int ic_invite_audio_btn = 2131166565;

       public static final int ic_invite_btn = 2131166566;

       public static final int ic_invite_close_btn = 2131166567;

       public static final int ic_invite_friends_cb_true = 2131166568;

       public static final int ic_invite_to_video = 2131166569;

       public static final int ic_join_fee_single_group = 2131166570;

       public static final int ic_join_small_team_match = 2131166571;

       public static final int ic_keyboard_black_24dp = 2131166572;

       public static final int ic_label_height_new = 2131166573;

       public static final int ic_label_home = 2131166574;

       public static final int ic_label_home_new = 2131166575;

       public static final int ic_label_house = 2131166576;

       public static final int ic_label_house_new = 2131166577;

       public static final int ic_label_income = 2131166578;

       public static final int ic_label_income_new = 2131166579;

       public static final int ic_label_job = 2131166580;

       public static final int ic_label_job_new = 2131166581;

       public static final int ic_label_just_to_new = 2131166582;

       public static final int ic_label_look_new = 2131166583;

       public static final int ic_label_position = 2131166584;

       public static final int ic_label_position_new = 2131166585;

       public static final int ic_label_university = 2131166586;

       public static final int ic_label_university_new = 2131166587;

       public static final int ic_life_mark = 2131166588;

       public static final int ic_life_mark_video = 2131166589;

       public static final int ic_light = 2131166590;

       public static final int ic_like_crush_moment = 2131166591;

       public static final int ic_like_matching_dialog_follow = 2131166592;

       public static final int ic_like_matching_dialog_heart = 2131166593;

       public static final int ic_like_matching_dialog_title = 2131166594;

       public static final int ic_link_audio_btn = 2131166595;

       public static final int ic_link_audio_p_btn = 2131166596;

       public static final int ic_link_video_btn = 2131166597;

       public static final int ic_link_video_p_btn = 2131166598;

       public static final int ic_list_peach_shark = 2131166599;

       /**
        * Each mic family has four states in name order: big_off, big_on, off, on. The golden set
        * is 2131166600 to 2131166603 and the silver set is 2131166632 to 2131166635, so the
        * matching states are currently 32 apart. That gap comes from the names that sort between
        * the two sets.
        */
       public static final int ic_live_golden_mic_big_off = 2131166600;

       public static final int ic_live_golden_mic_big_on = 2131166601;

       public static final int ic_live_golden_mic_off = 2131166602;

       public static final int ic_live_golden_mic_on = 2131166603;

       public static final int ic_live_group_pk_empty = 2131166604;

       public static final int ic_live_group_pk_equal = 2131166605;

       public static final int ic_live_group_pk_lose = 2131166606;

       public static final int ic_live_group_pk_ready = 2131166607;

       public static final int ic_live_group_pk_win = 2131166608;

       public static final int ic_live_group_trump_task = 2131166609;

       public static final int ic_live_input_emoji = 2131166610;

       public static final int ic_live_mask_apply_mic = 2131166611;

       public static final int ic_live_mask_closing_mic = 2131166612;

       public static final int ic_live_mask_invite_close = 2131166613;

       public static final int ic_live_mask_invite_type = 2131166614;

       public static final int ic_live_mask_more = 2131166615;

       public static final int ic_live_mask_msg_notify = 2131166616;

       public static final int ic_live_mask_opening_mic = 2131166617;

       public static final int ic_live_mini = 2131166618;

       public static final int ic_live_moment_camera = 2131166619;

       public static final int ic_live_music = 2131166620;

       public static final int ic_live_new_year_koi = 2131166621;

       public static final int ic_live_pk_magic_emoji = 2131166622;

       public static final int ic_live_pk_magic_emoji_audio = 2131166623;

       public static final int ic_live_room_ktv = 2131166624;

       public static final int ic_live_room_open_tool = 2131166625;

       public static final int ic_live_room_play_laughter = 2131166626;

       public static final int ic_live_room_share_unvisible = 2131166627;

       public static final int ic_live_room_sos = 2131166628;

       public static final int ic_live_room_to_private = 2131166629;

       public static final int ic_live_room_traffic_card = 2131166630;

       public static final int ic_live_share_arrow = 2131166631;

       public static final int ic_live_silver_mic_big_off = 2131166632;

       public static final int ic_live_silver_mic_big_on = 2131166633;

       public static final int ic_live_silver_mic_off = 2131166634;

       public static final int ic_live_silver_mic_on = 2131166635;

       public static final int ic_live_video_call = 2131166636;

       public static final int ic_location_white = 2131166637;

       public static final int ic_logout = 2131166638;

       public static final int ic_look_profile = 2131166639;

       public static final int ic_luckbox_dialog_tips = 2131166640;

       public static final int ic_luckbox_dialog_tips_title = 2131166641;

       public static final int ic_luckbox_primary_center = 2131166642;

       public static final int ic_luckie_box_close = 2131166643;

       public static final int ic_luckie_box_records = 2131166644;

       public static final int ic_luckie_progress_tag = 2131166645;

       public static final int ic_luckie_value_progress = 2131166646;

       public static final int ic_luckie_value_progress2 = 2131166647;

       public static final int ic_luckie_value_progress_got = 2131166648;

       public static final int ic_luckie_value_star = 2131166649;

       public static final int ic_luckie_value_tag_default = 2131166650;

       public static final int ic_luckiebox_reward_close = 2131166651;

       public static final int ic_luckybox_side = 2131166652;

       public static final int ic_male = 2131166653;

       public static final int ic_male_avatar_reception_default = 2131166654;

       /**
        * The male consume IDs follow the spelled-out words, not the counts. Five_star is lowest at
        * 2131166655, one_star is 2131166658, and two_star is highest at 2131166665. Counting one
        * through five therefore jumps back and forth across the range and does not climb.
        */
       public static final int ic_male_consume_five_star = 2131166655;

       public static final int ic_male_consume_four_star = 2131166656;

       public static final int ic_male_consume_one_rose = 2131166657;

       public static final int ic_male_consume_one_star = 2131166658;

       public static final int ic_male_consume_star_five = 2131166659;

       public static final int ic_male_consume_star_four = 2131166660;

       public static final int ic_male_consume_star_one = 2131166661;

       public static final int ic_male_consume_star_three = 2131166662;

       public static final int ic_male_consume_star_two = 2131166663;

       public static final int ic_male_consume_three_star = 2131166664;

       public static final int ic_male_consume_two_star = 2131166665;

       public static final int ic_mask_notice = 2131166666;

       public static final int ic_mask_special_audio = 2131166667;

       public static final int ic_match_up_heart = 2131166668;

       public static final int ic_match_up_heart_b = 2131166669;

       /**
        * This is the highest value in the class, 2131166670, which is 0x7F0705CE with entry
        * 0x05CE. The next run, starting below, goes back down in number.
        */
       public static final int ic_matchmaker_avatar_reception_default = 2131166670;

       /**
        * The second run starts here at 2131166296 (0x7F070458), which is 76 below i2. It rises by
        * one per field through home_tab_msg_selected at 2131166369, 74 fields in all.
        */
       public static final int hint = 2131166296;

       public static final int hint_open_notification_bg = 2131166297;

       public static final int home_card_gradient_distance_bg = 2131166298;

       public static final int home_card_gradient_monologue_bg = 2131166299;

       public static final int home_card_guide_female_bg = 2131166300;

       public static final int home_card_guide_img = 2131166301;

       public static final int home_card_guide_male_bg = 2131166302;

       public static final int home_card_info_avatar_bg = 2131166303;

       public static final int home_card_info_excellent_icon = 2131166304;

       public static final int home_card_info_female_cupid_img = 2131166305;

       public static final int home_card_info_female_icon = 2131166306;

       public static final int home_card_info_location_icon = 2131166307;

       public static final int home_card_info_male_cupid_img = 2131166308;

       public static final int home_card_info_male_icon = 2131166309;

       public static final int home_card_info_medal_img = 2131166310;

       public static final int home_card_info_no_real_user_icon = 2131166311;

       public static final int home_card_info_official_auth_icon = 2131166312;

       public static final int home_card_info_real_user_icon = 2131166313;

       public static final int home_card_info_tags_expand_img = 2131166314;

       public static final int home_card_info_trump_img = 2131166315;

       public static final int home_card_info_vip_img = 2131166316;

       public static final int home_card_right_arrow_white = 2131166317;

       public static final int home_card_shape_oval_green = 2131166318;

       public static final int home_card_shape_radius_blue = 2131166319;

       public static final int home_card_shape_radius_gray = 2131166320;

       public static final int home_card_shape_radius_gray2 = 2131166321;

       public static final int home_card_shape_radius_pink = 2131166322;

       public static final int home_card_shape_radius_translucent = 2131166323;

       public static final int home_card_shape_redius_blue2 = 2131166324;

       public static final int home_guest_bg_blue = 2131166325;

       public static final int home_guest_bg_gradient_white = 2131166326;

       public static final int home_guest_bg_like = 2131166327;

       public static final int home_guest_bg_pink = 2131166328;

       public static final int home_guest_bg_tag = 2131166329;

       public static final int home_guest_ic_female = 2131166330;

       public static final int home_guest_ic_filter = 2131166331;

       public static final int home_guest_ic_greet = 2131166332;

       public static final int home_guest_ic_label_home = 2131166333;

       public static final int home_guest_ic_label_house = 2131166334;

       public static final int home_guest_ic_label_income = 2131166335;

       public static final int home_guest_ic_label_job = 2131166336;

       public static final int home_guest_ic_label_position = 2131166337;

       public static final int home_guest_ic_label_university = 2131166338;

       public static final int home_guest_ic_like = 2131166339;

       public static final int home_guest_ic_location = 2131166340;

       public static final int home_guest_ic_male = 2131166341;

       public static final int home_guest_ic_member_detail_realimg = 2131166342;

       public static final int home_guest_ic_new_vip = 2131166343;

       public static final int home_guest_ic_play = 2131166344;

       public static final int home_guest_ic_quick_follow = 2131166345;

       public static final int home_guest_ic_quick_follow_checked = 2131166346;

       public static final int home_guest_ic_send_msg = 2131166347;

       /**
        * Each plain guest image is followed directly by its pressed form: female 2131166348 and
        * pressed 2131166349, male 2131166350 and pressed 2131166351. The matching selector IDs
        * further down (2131166355 and 2131166356) are separate numbers of their own.
        */
       public static final int home_guest_img_female = 2131166348;

       public static final int home_guest_img_female_pressed = 2131166349;

       public static final int home_guest_img_male = 2131166350;

       public static final int home_guest_img_male_pressed = 2131166351;

       public static final int home_guest_img_placeholder = 2131166352;

       public static final int home_guest_placeholder_avatar = 2131166353;

       public static final int home_guest_selector_chat_bg = 2131166354;

       public static final int home_guest_selector_female = 2131166355;

       public static final int home_guest_selector_male = 2131166356;

       public static final int home_guest_selector_quick_follow = 2131166357;

       /**
        * Most tabs pair a plain ID with a _selected ID one above it, for example home 2131166358
        * and home_selected 2131166359. livelove breaks this pattern: its _b variant takes
        * 2131166361, so livelove_selected is 2131166362, two above the plain 2131166360, and
        * livelove_selected_b is 2131166363.
        */
       public static final int home_tab_home = 2131166358;

       public static final int home_tab_home_selected = 2131166359;

       public static final int home_tab_livelove = 2131166360;

       public static final int home_tab_livelove_b = 2131166361;

       public static final int home_tab_livelove_selected = 2131166362;

       public static final int home_tab_livelove_selected_b = 2131166363;

       public static final int home_tab_me = 2131166364;

       public static final int home_tab_me_selected = 2131166365;

       public static final int home_tab_moment = 2131166366;

       public static final int home_tab_moment_selected = 2131166367;

       public static final int home_tab_msg = 2131166368;

       public static final int home_tab_msg_selected = 2131166369;

       /**
        * hours_list (2131166370) and i1 (2131166371) continue the second run without a gap.
        * Together they fill the numbers between home_tab_msg_selected (2131166369) and i2
        * (2131166372), joining the second run to the first.
        */
       public static final int hours_list = 2131166370;

       public static final int i1 = 2131166371;

       /**
        * The third run begins here with the lowest value in the class, 2131166292 (0x7F070454,
        * entry 0x0454). It rises by one per field over four fields.
        */
       public static final int has_new_rucksack_gift_bg = 2131166292;

       public static final int head_conversion = 2131166293;

       public static final int head_image_have_wreath_bg = 2131166294;

       /**
        * head_image_wreath_bg ends the class at 2131166295, exactly one below hint (2131166296).
        * The third run therefore joins the bottom of the second run, and the three runs together
        * cover 2131166292 to 2131166670 with every number used once.
        */
       public static final int head_image_wreath_bg = 2131166295;
}
