/*
 * Declares a final class of public static final int fields, one per drawable name, whose values
 * start at 0x7f0702d4 and rise by one per field in the order the names appear, so each name maps
 * to its own number that callers read by static field access.
 */
package me.daltavia;

// Holds resource identifiers for drawable images; this run goes from
// conversation_top_video_float_gradient through h7.
public final class R$drawable {
  /**
   * conversation_top_video_float_gradient opens the run at 0x7f0702d4, which is 2131165908 in
   * decimal. Each later field holds this value plus its position counted from zero, so the field n
   * places below holds 0x7f0702d4 + n.
   */
  public static final int conversation_top_video_float_gradient=0x7f0702d4;

  /**
   * By a Java rule, each static final int set from a literal is a compile-time constant, so javac
   * copies the number into every class that names it. Changing a value here does not reach callers
   * that are already compiled until they are rebuilt too. The same rule lets these fields serve as
   * switch case labels.
   */
  public static final int core_common_bg_toast=0x7f0702d5;

  /**
   * Every value in this class lies below 0x80000000, so it stays positive as a signed Java int and
   * can be compared and sorted as an ordinary number without sign surprises.
   */
  public static final int core_common_ic_toast_fail=0x7f0702d6;

  public static final int core_common_ic_toast_success=0x7f0702d7;

  /**
   * Names sort by plain character code. core_common_ic_toast_success (0x7f0702d7) comes before
   * coup_bg (0x7f0702d8) because at the third letter 'r' (0x72) is lower than 'u' (0x75).
   */
  public static final int coup_bg=0x7f0702d8;

  public static final int coup_enter_icon=0x7f0702d9;

  public static final int coup_request_bg=0x7f0702da;

  public static final int coup_title_bg=0x7f0702db;

  /**
   * The field name is the only handle callers have, so a reference must match the spelling here
   * character for character. creat_group_item_bg and create_moment_near_dialog_bg are separate
   * fields with separate values.
   */
  public static final int creat_group_item_bg=0x7f0702dc;

  public static final int creat_small_team=0x7f0702dd;

  public static final int create_moment_near_dialog_bg=0x7f0702de;

  public static final int create_moment_near_replease_bg=0x7f0702df;

  public static final int create_moment_recomme_user_bg=0x7f0702e0;

  public static final int create_moment_selected_text_bg=0x7f0702e1;

  public static final int create_topic_white_x=0x7f0702e2;

  public static final int credate_moments_near_topic_bg=0x7f0702e3;

  public static final int cupid_govern_attention_icon=0x7f0702e4;

  public static final int cupid_govern_top_level1_bg=0x7f0702e5;

  public static final int cupid_govern_top_level2_bg=0x7f0702e6;

  public static final int cupid_govern_top_level3_bg=0x7f0702e7;

  public static final int cupid_matched_num_bg=0x7f0702e8;

  public static final int custom_invitation_title_bg=0x7f0702e9;

  public static final int custom_prompt_bubble_bottom_button=0x7f0702ea;

  public static final int custom_rectangle_card_avatar_bg=0x7f0702eb;

  public static final int custom_rectangle_card_content_bg=0x7f0702ec;

  public static final int custom_rectangle_card_female_icon=0x7f0702ed;

  public static final int custom_rectangle_card_male_icon=0x7f0702ee;

  /**
   * d1 sits at 0x7f0702ef, which is 0x1b = 27 places after the first field. d1 to d7 sort ahead of
   * danmaku_bg because the second character, a digit up to '7' (0x37), is lower than 'a' (0x61).
   */
  public static final int d1=0x7f0702ef;

  public static final int d2=0x7f0702f0;

  public static final int d3=0x7f0702f1;

  public static final int d4=0x7f0702f2;

  public static final int d5=0x7f0702f3;

  public static final int d6=0x7f0702f4;

  public static final int d7=0x7f0702f5;

  /**
   * A name that is a prefix of another sorts first, so danmaku_bg (0x7f0702f6) comes before
   * danmaku_bg2 and danmaku_bg3, which follow at 0x7f0702f7 and 0x7f0702f8.
   */
  public static final int danmaku_bg=0x7f0702f6;

  public static final int danmaku_bg2=0x7f0702f7;

  public static final int danmaku_bg3=0x7f0702f8;

  public static final int date_moment_shape_live_audio=0x7f0702f9;

  public static final int date_moment_shape_live_audio2=0x7f0702fa;

  public static final int date_moment_shape_live_free=0x7f0702fb;

  public static final int date_moment_shape_live_private=0x7f0702fc;

  public static final int date_moment_shape_live_small_team=0x7f0702fd;

  public static final int day_friend_birthday=0x7f0702fe;

  /**
   * def takes 0x7f0702ff, where the low byte reaches 0xff. The next field, def_new, carries into
   * the byte above and becomes 0x7f070300, which is still exactly one higher (offset 767 becomes
   * 768 from the start of the run).
   */
  public static final int def=0x7f0702ff;

  public static final int def_new=0x7f070300;

  public static final int design_fab_background=0x7f070301;

  public static final int design_ic_visibility=0x7f070302;

  public static final int design_ic_visibility_off=0x7f070303;

  public static final int design_password_eye=0x7f070304;

  public static final int design_snackbar_background=0x7f070305;

  public static final int details_say_hello_prompt_bg=0x7f070306;

  /**
   * The fields are plain ints, so the type system cannot tell a drawable number from any other
   * int. Passing the wrong field, or a literal, still compiles.
   */
  public static final int dialog_custom_bg=0x7f070307;

  public static final int dialog_custom_say_hi_close=0x7f070308;

  public static final int dialog_gravity_level_sumbit_bg=0x7f070309;

  public static final int dialog_gurad_list_back=0x7f07030a;

  public static final int dialog_icon_close=0x7f07030b;

  public static final int dialog_ktv_select_singer_btn=0x7f07030c;

  public static final int dialog_living_hint_bg=0x7f07030d;

  public static final int dialog_no_title_left_btn=0x7f07030e;

  public static final int dialog_no_title_right_btn=0x7f07030f;

  public static final int dialog_no_title_single_btn=0x7f070310;

  public static final int dialog_publish_edit_shape=0x7f070311;

  public static final int dialog_publish_shape=0x7f070312;

  public static final int dialog_shadow=0x7f070313;

  public static final int dialog_vip_item_bg=0x7f070314;

  public static final int dragon_bar_icon=0x7f070315;

  /**
   * e1 to e7 come before edit because the second character of each, a digit from '1' to '7', is
   * lower than 'd' (0x64). The seven values run from 0x7f070316 to 0x7f07031c.
   */
  public static final int e1=0x7f070316;

  public static final int e2=0x7f070317;

  public static final int e3=0x7f070318;

  public static final int e4=0x7f070319;

  public static final int e5=0x7f07031a;

  public static final int e6=0x7f07031b;

  public static final int e7=0x7f07031c;

  public static final int edit=0x7f07031d;

  public static final int edit_chat_hello_topic_tv_bg=0x7f07031e;

  public static final int edit_cover_bg=0x7f07031f;

  public static final int edit_info_shape_bubble_bg=0x7f070320;

  public static final int empty_drawable=0x7f070321;

  /**
   * exclusive_time_bonus_card_bg and exclusive_time_bound_card_bg differ by one letter and hold
   * adjacent values, 0x7f070322 and 0x7f070323. Choosing one for the other compiles without any
   * warning.
   */
  public static final int exclusive_time_bonus_card_bg=0x7f070322;

  public static final int exclusive_time_bound_card_bg=0x7f070323;

  public static final int exclusive_time_close=0x7f070324;

  public static final int exclusive_time_premiere=0x7f070325;

  public static final int exclusive_time_reward_ules=0x7f070326;

  /**
   * The exo_controls_, exo_icon_ and exo_notification_ groups each reuse action words such as play
   * and pause. Only the prefix tells them apart: exo_controls_play is 0x7f07032c, exo_icon_play is
   * 0x7f070337 and exo_notification_play is 0x7f07033f.
   */
  public static final int exo_controls_fastforward=0x7f070327;

  public static final int exo_controls_fullscreen_enter=0x7f070328;

  public static final int exo_controls_fullscreen_exit=0x7f070329;

  public static final int exo_controls_next=0x7f07032a;

  public static final int exo_controls_pause=0x7f07032b;

  public static final int exo_controls_play=0x7f07032c;

  public static final int exo_controls_previous=0x7f07032d;

  public static final int exo_controls_repeat_all=0x7f07032e;

  public static final int exo_controls_repeat_off=0x7f07032f;

  public static final int exo_controls_repeat_one=0x7f070330;

  public static final int exo_controls_rewind=0x7f070331;

  public static final int exo_controls_shuffle=0x7f070332;

  public static final int exo_edit_mode_logo=0x7f070333;

  public static final int exo_icon_fastforward=0x7f070334;

  public static final int exo_icon_next=0x7f070335;

  public static final int exo_icon_pause=0x7f070336;

  public static final int exo_icon_play=0x7f070337;

  public static final int exo_icon_previous=0x7f070338;

  public static final int exo_icon_rewind=0x7f070339;

  public static final int exo_icon_stop=0x7f07033a;

  public static final int exo_icon_vr=0x7f07033b;

  public static final int exo_notification_fastforward=0x7f07033c;

  public static final int exo_notification_next=0x7f07033d;

  public static final int exo_notification_pause=0x7f07033e;

  public static final int exo_notification_play=0x7f07033f;

  public static final int exo_notification_previous=0x7f070340;

  public static final int exo_notification_rewind=0x7f070341;

  public static final int exo_notification_small_icon=0x7f070342;

  public static final int exo_notification_stop=0x7f070343;

  public static final int express_heart=0x7f070344;

  public static final int expression_favor_dialog_close=0x7f070345;

  public static final int expression_favor_female_icon=0x7f070346;

  public static final int expression_favor_male_icon=0x7f070347;

  public static final int extend_add_btn2=0x7f070348;

  /**
   * There are only six f fields, f1 to f6, spanning 0x7f070349 to 0x7f07034e. The d, e, g and h
   * runs each have seven, so the count per letter is not uniform here.
   */
  public static final int f1=0x7f070349;

  public static final int f2=0x7f07034a;

  public static final int f3=0x7f07034b;

  public static final int f4=0x7f07034c;

  public static final int f5=0x7f07034d;

  public static final int f6=0x7f07034e;

  public static final int fast_moment_img_female_title_bg=0x7f07034f;

  public static final int fast_moment_img_female_title_icon=0x7f070350;

  public static final int first_ali_pay_tag=0x7f070351;

  /**
   * Comparison is by character, not numeric value, so the suffixes sort as 1, 30, 6. For example,
   * first_half_new_pay_gift30_title_selector (0x7f070353) precedes the gift6 variant (0x7f070354)
   * because '3' is lower than '6'.
   */
  public static final int first_half_new_pay_gift1_title_selector=0x7f070352;

  public static final int first_half_new_pay_gift30_title_selector=0x7f070353;

  public static final int first_half_new_pay_gift6_title_selector=0x7f070354;

  public static final int first_half_pay_gift1_title_selector=0x7f070355;

  public static final int first_half_pay_gift30_title_selector=0x7f070356;

  public static final int first_half_pay_gift6_title_selector=0x7f070357;

  /**
   * The same character rule places first_new_pay_1, _30 and _6 (0x7f070358 to 0x7f07035a) ahead of
   * first_new_pay_cardiac, since every digit sorts below every lowercase letter.
   */
  public static final int first_new_pay_1=0x7f070358;

  public static final int first_new_pay_30=0x7f070359;

  public static final int first_new_pay_6=0x7f07035a;

  public static final int first_new_pay_cardiac=0x7f07035b;

  public static final int first_new_pay_check_1=0x7f07035c;

  public static final int first_new_pay_check_30=0x7f07035d;

  public static final int first_new_pay_check_6=0x7f07035e;

  public static final int first_new_pay_couple=0x7f07035f;

  public static final int first_new_pay_love=0x7f070360;

  /**
   * first_new_pay_nocheck_1 follows first_new_pay_love because 'n' comes after 'l'. As a result,
   * the check_ and nocheck_ triples are not next to each other: check_1 is 0x7f07035c and
   * nocheck_1 is 0x7f070361.
   */
  public static final int first_new_pay_nocheck_1=0x7f070361;

  public static final int first_new_pay_nocheck_30=0x7f070362;

  public static final int first_new_pay_nocheck_6=0x7f070363;

  public static final int first_pay_btn=0x7f070364;

  public static final int first_pay_gift1_title_selector=0x7f070365;

  public static final int first_pay_gift30_title_selector=0x7f070366;

  public static final int first_pay_gift6_title_selector=0x7f070367;

  public static final int first_pay_go_to_pay_button_selector=0x7f070368;

  public static final int first_pay_keep_selector=0x7f070369;

  public static final int flash_mac_bg=0x7f07036a;

  public static final int follow_has_selector=0x7f07036b;

  public static final int follow_send_message_selector=0x7f07036c;

  public static final int follow_super_like_selector=0x7f07036d;

  public static final int followed_empty_data_img_upload_avatar=0x7f07036e;

  public static final int followed_empty_data_img_upload_moment=0x7f07036f;

  public static final int fortune_star=0x7f070370;

  public static final int fortune_star_badge=0x7f070371;

  public static final int friend_birthday_bg=0x7f070372;

  public static final int friend_button_shape=0x7f070373;

  public static final int friend_checked=0x7f070374;

  public static final int friend_normal=0x7f070375;

  public static final int friends_birthday_icon=0x7f070376;

  /**
   * g1 is at 0x7f070377, which is 0xa3 = 163 places after the first field. The seven g fields end
   * at g7, 0x7f07037d.
   */
  public static final int g1=0x7f070377;

  public static final int g2=0x7f070378;

  public static final int g3=0x7f070379;

  public static final int g4=0x7f07037a;

  public static final int g5=0x7f07037b;

  public static final int g6=0x7f07037c;

  public static final int g7=0x7f07037d;

  public static final int game_icon=0x7f07037e;

  /**
   * gif_ sorts before gift_ because '_' (0x5f) is lower than 't' (0x74). All ten gif_ fields, from
   * 0x7f07037f to 0x7f070388, therefore come before gift_avatar_bg at 0x7f070389.
   */
  public static final int gif_check_all=0x7f07037f;

  public static final int gif_giving_list_check_bg=0x7f070380;

  public static final int gif_giving_list_check_icon=0x7f070381;

  public static final int gif_giving_list_dialog_bg=0x7f070382;

  public static final int gif_giving_list_type_audio_bg=0x7f070383;

  public static final int gif_giving_list_type_bg=0x7f070384;

  public static final int gif_giving_list_type_male_bg=0x7f070385;

  public static final int gif_no_check_all=0x7f070386;

  public static final int gif_sen_view_icon=0x7f070387;

  public static final int gif_tag=0x7f070388;

  public static final int gift_avatar_bg=0x7f070389;

  public static final int gift_bg_avatar_circle_red=0x7f07038a;

  public static final int gift_bg_buy_btn_conversation=0x7f07038b;

  public static final int gift_bg_checkbox_gift_dialog=0x7f07038c;

  public static final int gift_bg_conversation_panel=0x7f07038d;

  public static final int gift_bg_count=0x7f07038e;

  public static final int gift_bg_count_price=0x7f07038f;

  public static final int gift_bg_new_gift_state=0x7f070390;

  public static final int gift_bg_panel=0x7f070391;

  public static final int gift_bg_panel_gray_indicator=0x7f070392;

  public static final int gift_bg_panel_white_indicator=0x7f070393;

  public static final int gift_bg_shape_circle_white=0x7f070394;

  public static final int gift_bg_shape_gift_tag=0x7f070395;

  public static final int gift_buy_btn_bg=0x7f070396;

  public static final int gift_count_bg=0x7f070397;

  public static final int gift_count_greater_10_bg=0x7f070398;

  public static final int gift_dialog=0x7f070399;

  public static final int gift_express_heart=0x7f07039a;

  public static final int gift_giving_top_desc_bg=0x7f07039b;

  public static final int gift_icon_attraction_rank_1=0x7f07039c;

  public static final int gift_icon_attraction_rank_1_gray=0x7f07039d;

  public static final int gift_icon_attraction_rank_2=0x7f07039e;

  public static final int gift_icon_attraction_rank_3=0x7f07039f;

  public static final int gift_icon_attraction_rank_4=0x7f0703a0;

  public static final int gift_icon_attraction_rank_5=0x7f0703a1;

  public static final int gift_icon_avatar_bg=0x7f0703a2;

  public static final int gift_icon_blue1=0x7f0703a3;

  public static final int gift_icon_blue2=0x7f0703a4;

  public static final int gift_icon_blue3=0x7f0703a5;

  public static final int gift_icon_car=0x7f0703a6;

  public static final int gift_icon_car_star=0x7f0703a7;

  public static final int gift_icon_checked_true=0x7f0703a8;

  public static final int gift_icon_checkout_false=0x7f0703a9;

  public static final int gift_icon_default=0x7f0703aa;

  public static final int gift_icon_guardian_angel_bg3=0x7f0703ab;

  public static final int gift_icon_guardian_angel_feather1=0x7f0703ac;

  public static final int gift_icon_guardian_angel_feather2=0x7f0703ad;

  public static final int gift_icon_guardian_angel_left_bg=0x7f0703ae;

  public static final int gift_icon_guardian_angel_left_wings=0x7f0703af;

  public static final int gift_icon_guardian_angel_right_bg=0x7f0703b0;

  public static final int gift_icon_guardian_angel_right_wings=0x7f0703b1;

  public static final int gift_icon_guardian_angel_star=0x7f0703b2;

  public static final int gift_icon_heart_pink=0x7f0703b3;

  public static final int gift_icon_member_info_back=0x7f0703b4;

  /**
   * Within this listing, gift_icon_number0 + k equals gift_icon_numberk for k from 0 to 9. For
   * example, 0x7f0703b5 + 7 = 0x7f0703bc, the value of gift_icon_number7. This relation rests only
   * on the literal values written here.
   */
  public static final int gift_icon_number0=0x7f0703b5;

  public static final int gift_icon_number1=0x7f0703b6;

  public static final int gift_icon_number2=0x7f0703b7;

  public static final int gift_icon_number3=0x7f0703b8;

  public static final int gift_icon_number4=0x7f0703b9;

  public static final int gift_icon_number5=0x7f0703ba;

  public static final int gift_icon_number6=0x7f0703bb;

  public static final int gift_icon_number7=0x7f0703bc;

  public static final int gift_icon_number8=0x7f0703bd;

  public static final int gift_icon_number9=0x7f0703be;

  /**
   * The underscore digits follow the bare ones because '9' (0x39) is lower than '_' (0x5f). The
   * two x fields sort the other way round: gift_icon_number_x (0x7f0703c9) precedes
   * gift_icon_numberx (0x7f0703ca), since '_' is lower than 'x'.
   */
  public static final int gift_icon_number_0=0x7f0703bf;

  public static final int gift_icon_number_1=0x7f0703c0;

  public static final int gift_icon_number_2=0x7f0703c1;

  public static final int gift_icon_number_3=0x7f0703c2;

  public static final int gift_icon_number_4=0x7f0703c3;

  public static final int gift_icon_number_5=0x7f0703c4;

  public static final int gift_icon_number_6=0x7f0703c5;

  public static final int gift_icon_number_7=0x7f0703c6;

  public static final int gift_icon_number_8=0x7f0703c7;

  public static final int gift_icon_number_9=0x7f0703c8;

  public static final int gift_icon_number_x=0x7f0703c9;

  public static final int gift_icon_numberx=0x7f0703ca;

  public static final int gift_icon_popup_more_gift=0x7f0703cb;

  public static final int gift_icon_repeat_click=0x7f0703cc;

  public static final int gift_icon_rose_count_lebal=0x7f0703cd;

  public static final int gift_icon_rose_effect_blue=0x7f0703ce;

  public static final int gift_icon_rose_effect_blue2=0x7f0703cf;

  public static final int gift_icon_rose_effect_green=0x7f0703d0;

  public static final int gift_icon_rose_effect_green2=0x7f0703d1;

  public static final int gift_icon_rose_effect_purple=0x7f0703d2;

  public static final int gift_icon_rose_effect_purple2=0x7f0703d3;

  public static final int gift_icon_rucksack_no_data=0x7f0703d4;

  public static final int gift_icon_star5=0x7f0703d5;

  public static final int gift_icon_star6=0x7f0703d6;

  public static final int gift_icon_star7=0x7f0703d7;

  public static final int gift_icon_sweetheart=0x7f0703d8;

  public static final int gift_img_avatar_bg=0x7f0703d9;

  public static final int gift_img_effect_flower1=0x7f0703da;

  public static final int gift_img_effect_flower2=0x7f0703db;

  public static final int gift_img_effect_flower3=0x7f0703dc;

  public static final int gift_img_effect_flower4=0x7f0703dd;

  public static final int gift_img_effect_flower5=0x7f0703de;

  public static final int gift_img_effect_flower6=0x7f0703df;

  public static final int gift_img_effect_star=0x7f0703e0;

  public static final int gift_img_gift_crown=0x7f0703e1;

  public static final int gift_img_reward_roses_icon=0x7f0703e2;

  /**
   * Character order puts flower10 and flower11 between flower1 and flower2.
   * gift_img_super_effect_flower2 is therefore 0x7f0703e6, three above flower1 at 0x7f0703e3, so
   * flowerN is not flower1 + (N − 1).
   */
  public static final int gift_img_super_effect_flower1=0x7f0703e3;

  public static final int gift_img_super_effect_flower10=0x7f0703e4;

  public static final int gift_img_super_effect_flower11=0x7f0703e5;

  public static final int gift_img_super_effect_flower2=0x7f0703e6;

  public static final int gift_img_super_effect_flower3=0x7f0703e7;

  public static final int gift_img_super_effect_flower4=0x7f0703e8;

  public static final int gift_img_super_effect_flower5=0x7f0703e9;

  public static final int gift_img_super_effect_flower6=0x7f0703ea;

  public static final int gift_img_super_effect_flower7=0x7f0703eb;

  public static final int gift_img_super_effect_flower8=0x7f0703ec;

  public static final int gift_img_super_effect_flower9=0x7f0703ed;

  public static final int gift_img_sweethearts_effect_card=0x7f0703ee;

  public static final int gift_img_sweethearts_effect_heart=0x7f0703ef;

  public static final int gift_img_sweethearts_effect_heart2=0x7f0703f0;

  public static final int gift_img_sweethearts_effect_text=0x7f0703f1;

  public static final int gift_img_sweethearts_super_effect_card=0x7f0703f2;

  public static final int gift_img_sweethearts_super_effect_heart=0x7f0703f3;

  public static final int gift_img_sweethearts_super_effect_heart2=0x7f0703f4;

  public static final int gift_img_sweethearts_super_effect_text=0x7f0703f5;

  /**
   * gift_img_sweetheats_effect_angel comes after every gift_img_sweethearts_ field. At the ninth
   * character, 't' (0x74) is higher than 'r' (0x72).
   */
  public static final int gift_img_sweetheats_effect_angel=0x7f0703f6;

  public static final int gift_img_sweetheats_effect_angel2=0x7f0703f7;

  public static final int gift_item_pressed=0x7f0703f8;

  public static final int gift_item_pressed_ruck=0x7f0703f9;

  public static final int gift_pl_1=0x7f0703fa;

  public static final int gift_pl_2=0x7f0703fb;

  public static final int gift_pl_3=0x7f0703fc;

  public static final int gift_pl_4=0x7f0703fd;

  public static final int gift_pl_5=0x7f0703fe;

  public static final int gift_pl_6=0x7f0703ff;

  /**
   * gift_selector_item_black takes 0x7f070400, a second carry into the byte above (0x7f0703ff +
   * 1). It sits 0x12c = 300 places after the first field.
   */
  public static final int gift_selector_item_black=0x7f070400;

  public static final int gift_selector_item_white=0x7f070401;

  public static final int gift_selector_send_dialog_bt_left=0x7f070402;

  public static final int gift_selector_send_dialog_bt_right=0x7f070403;

  public static final int gift_set_float_send_selector=0x7f070404;

  public static final int gift_shape_circle_point_normal=0x7f070405;

  public static final int gift_shape_circle_point_select=0x7f070406;

  public static final int gift_shape_dialog_bottom_left_p=0x7f070407;

  public static final int gift_shape_dialog_bottom_right_p=0x7f070408;

  public static final int gift_shape_live_rose_effect_bg=0x7f070409;

  public static final int gift_shape_purple_ring=0x7f07040a;

  public static final int gift_shape_rose_effect2=0x7f07040b;

  public static final int gift_shape_rose_effect3=0x7f07040c;

  public static final int gift_shape_rose_effect4=0x7f07040d;

  public static final int gift_shape_rose_effect5=0x7f07040e;

  public static final int gift_shape_rose_effect6=0x7f07040f;

  public static final int gift_shape_transparent_bg=0x7f070410;

  /**
   * gift_super_200_rose1 (0x7f070411) and gift_super_gift_200_rose1 (0x7f070413) are distinct
   * fields with distinct values. The digit '2' sorts before 'g', so the shorter prefix pair comes
   * first.
   */
  public static final int gift_super_200_rose1=0x7f070411;

  public static final int gift_super_200_rose2=0x7f070412;

  public static final int gift_super_gift_200_rose1=0x7f070413;

  public static final int gift_super_gift_200_rose2=0x7f070414;

  /**
   * The gift_super_purple_w3 to w5 fields come before gift_super_star, and gift_super_w0 to w5
   * come after it, because 'p' < 's' < 'w'.
   */
  public static final int gift_super_purple_w3=0x7f070415;

  public static final int gift_super_purple_w4=0x7f070416;

  public static final int gift_super_purple_w5=0x7f070417;

  public static final int gift_super_star=0x7f070418;

  public static final int gift_super_w0=0x7f070419;

  public static final int gift_super_w1=0x7f07041a;

  public static final int gift_super_w2=0x7f07041b;

  public static final int gift_super_w3=0x7f07041c;

  public static final int gift_super_w4=0x7f07041d;

  public static final int gift_super_w5=0x7f07041e;

  public static final int gradient_purpose_bg=0x7f07041f;

  public static final int gravitation_rank_bg=0x7f070420;

  public static final int gravitation_rank_gray_bg=0x7f070421;

  public static final int gravithy_level_gold=0x7f070422;

  public static final int gravity_close=0x7f070423;

  /**
   * gravity_icon_0 to gravity_icon_5 run from 0x7f070424 to 0x7f070429. Here too, gravity_icon_0 +
   * k gives gravity_icon_k, and the lettered names details_bg and title follow the digits.
   */
  public static final int gravity_icon_0=0x7f070424;

  public static final int gravity_icon_1=0x7f070425;

  public static final int gravity_icon_2=0x7f070426;

  public static final int gravity_icon_3=0x7f070427;

  public static final int gravity_icon_4=0x7f070428;

  public static final int gravity_icon_5=0x7f070429;

  public static final int gravity_icon_details_bg=0x7f07042a;

  public static final int gravity_icon_title=0x7f07042b;

  public static final int gravity_leave_icon=0x7f07042c;

  /**
   * gravity_leave_icon (0x7f07042c) precedes gravity_leavel_1 (0x7f07042d) because '_' is lower
   * than 'l' at the sixth letter of the word.
   */
  public static final int gravity_leavel_1=0x7f07042d;

  public static final int gravity_leavel_2=0x7f07042e;

  public static final int gravity_leavel_3=0x7f07042f;

  public static final int gravity_leavel_4=0x7f070430;

  public static final int gravity_leavel_5=0x7f070431;

  public static final int gravity_leavel_6=0x7f070432;

  /**
   * gravity_leve_10 comes after gravity_leavel_6 because at the third letter of the word 'a' is
   * lower than 'v'. Likewise, gravity_leve_room_30 precedes gravity_level_25 because '_' sorts
   * below 'l'.
   */
  public static final int gravity_leve_10=0x7f070433;

  public static final int gravity_leve_30=0x7f070434;

  public static final int gravity_leve_30_bg=0x7f070435;

  public static final int gravity_leve_room_30=0x7f070436;

  public static final int gravity_level_25=0x7f070437;

  public static final int gravity_level_40=0x7f070438;

  public static final int gravity_level_50=0x7f070439;

  /**
   * gravity_level_bg (0x7f07043a) follows gravity_level_50 because digits sort before letters. The
   * level names with numbers are therefore split from the lettered ones.
   */
  public static final int gravity_level_bg=0x7f07043a;

  public static final int gravity_level_diamond=0x7f07043b;

  public static final int gravity_level_icon_50=0x7f07043c;

  public static final int gravity_level_item_bg=0x7f07043d;

  public static final int gravity_level_item_bg_icon=0x7f07043e;

  public static final int gravity_level_ll_item=0x7f07043f;

  public static final int gravity_level_platinum=0x7f070440;

  public static final int gravity_level_room_20=0x7f070441;

  public static final int gravity_level_room_40=0x7f070442;

  public static final int gravity_level_room_50=0x7f070443;

  public static final int gravity_level_room_bg=0x7f070444;

  public static final int gravity_level_room_bg_check=0x7f070445;

  public static final int gravity_open=0x7f070446;

  public static final int gravity_room_icon_1=0x7f070447;

  public static final int gravity_room_icon_2=0x7f070448;

  public static final int group_bg_bottom_radius_rectangle_10dp_gray=0x7f070449;

  public static final int group_detail_icon_cancel_ktv_permission=0x7f07044a;

  public static final int group_detail_icon_set_ktv_permission=0x7f07044b;

  /**
   * guanbiao sits at 0x7f07044c. It follows group_detail_icon_set_ktv_permission because 'u' is
   * higher than 'r' at the second letter.
   */
  public static final int guanbiao=0x7f07044c;

  /**
   * h1 is at 0x7f07044d, which is 0x179 = 377 places after the first field. h1 to h7 close the run
   * in digit order.
   */
  public static final int h1=0x7f07044d;

  public static final int h2=0x7f07044e;

  public static final int h3=0x7f07044f;

  public static final int h4=0x7f070450;

  public static final int h5=0x7f070451;

  public static final int h6=0x7f070452;

  /**
   * h7 ends the run at 0x7f070453, which is 2131166291 in decimal. 0x7f070453 − 0x7f0702d4 = 0x17f
   * = 383, so the run holds 384 fields, each one higher than the one before it.
   */
  public static final int h7=0x7f070453;
}
