/*
 * Holds drawable resource identifiers as public static final int constants, one per name, in the
 * shape Android's resource compiler gives the drawable table of an R class; in Android's
 * convention such an int is what calls like getDrawable take. The class has no methods and no
 * instance state, and every member is a compile-time constant, so javac copies each value into any
 * class that reads it, and a changed value reaches that class only after it is compiled again.
 * Names are listed in string order, and in this listing each value is greater than the one above
 * it. The values skip ahead in places, so an id can be reached from a neighbour by adding an
 * offset only inside an unbroken run.
 */
package com.daltavia.business.gift.common;

/**
 * Final with no declared constructor, so Java supplies a public no-argument one; an instance would
 * hold nothing, since every member is static, and the class cannot be extended. The dollar sign is
 * legal in a Java identifier, and the name matches the binary name javac gives a nested class
 * drawable inside a class R.
 */
public final class R$drawable {
    /**
     * The seven a-numbered constants run from 2131165194 to 2131165200, one apart in name order.
     * They come before the abc_ names because a digit sorts before a letter, so a1 holds the
     * lowest value in this class.
     */
    public static final int a1 = 2131165194;
    public static final int a2 = 2131165195;
    public static final int a3 = 2131165196;
    public static final int a4 = 2131165197;
    public static final int a5 = 2131165198;
    public static final int a6 = 2131165199;
    public static final int a7 = 2131165200;
    /**
     * The abc_ run is unbroken from 2131165201 here to 2131165286 at abc_vector_test: 86 names,
     * each one above the last. Within it, an offset from this value gives the matching constant;
     * for example, 2131165201 + 5 = 2131165206, which is abc_btn_check_to_on_mtrl_000.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165201;
    public static final int abc_action_bar_item_background_material = 2131165202;
    public static final int abc_btn_borderless_material = 2131165203;
    public static final int abc_btn_check_material = 2131165204;
    public static final int abc_btn_check_material_anim = 2131165205;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165206;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165207;
    public static final int abc_btn_colored_material = 2131165208;
    public static final int abc_btn_default_mtrl_shape = 2131165209;
    public static final int abc_btn_radio_material = 2131165210;
    public static final int abc_btn_radio_material_anim = 2131165211;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165212;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165213;
    /**
     * The numeric suffixes 00001 and 00012, like 000 and 015 above, are only part of the names and
     * do not enter the values, which keep stepping by one from 2131165214 to 2131165215.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165214;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165215;
    public static final int abc_cab_background_internal_bg = 2131165216;
    public static final int abc_cab_background_top_material = 2131165217;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165218;
    public static final int abc_control_background_material = 2131165219;
    public static final int abc_dialog_material_background = 2131165220;
    public static final int abc_edit_text_material = 2131165221;
    public static final int abc_ic_ab_back_material = 2131165222;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165223;
    public static final int abc_ic_clear_material = 2131165224;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165225;
    public static final int abc_ic_go_search_api_material = 2131165226;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165227;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165228;
    public static final int abc_ic_menu_overflow_material = 2131165229;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165230;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165231;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165232;
    public static final int abc_ic_search_api_material = 2131165233;
    public static final int abc_ic_star_black_16dp = 2131165234;
    public static final int abc_ic_star_black_36dp = 2131165235;
    public static final int abc_ic_star_black_48dp = 2131165236;
    public static final int abc_ic_star_half_black_16dp = 2131165237;
    public static final int abc_ic_star_half_black_36dp = 2131165238;
    public static final int abc_ic_star_half_black_48dp = 2131165239;
    public static final int abc_ic_voice_search_api_material = 2131165240;
    public static final int abc_item_background_holo_dark = 2131165241;
    public static final int abc_item_background_holo_light = 2131165242;
    public static final int abc_list_divider_material = 2131165243;
    public static final int abc_list_divider_mtrl_alpha = 2131165244;
    public static final int abc_list_focused_holo = 2131165245;
    public static final int abc_list_longpressed_holo = 2131165246;
    public static final int abc_list_pressed_holo_dark = 2131165247;
    public static final int abc_list_pressed_holo_light = 2131165248;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165249;
    public static final int abc_list_selector_background_transition_holo_light = 2131165250;
    public static final int abc_list_selector_disabled_holo_dark = 2131165251;
    public static final int abc_list_selector_disabled_holo_light = 2131165252;
    public static final int abc_list_selector_holo_dark = 2131165253;
    public static final int abc_list_selector_holo_light = 2131165254;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165255;
    public static final int abc_popup_background_mtrl_mult = 2131165256;
    public static final int abc_ratingbar_indicator_material = 2131165257;
    public static final int abc_ratingbar_material = 2131165258;
    public static final int abc_ratingbar_small_material = 2131165259;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165260;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165261;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165262;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165263;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165264;
    public static final int abc_seekbar_thumb_material = 2131165265;
    public static final int abc_seekbar_tick_mark_material = 2131165266;
    public static final int abc_seekbar_track_material = 2131165267;
    public static final int abc_spinner_mtrl_am_alpha = 2131165268;
    public static final int abc_spinner_textfield_background_material = 2131165269;
    public static final int abc_switch_thumb_material = 2131165270;
    public static final int abc_switch_track_mtrl_alpha = 2131165271;
    public static final int abc_tab_indicator_material = 2131165272;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165273;
    public static final int abc_text_cursor_material = 2131165274;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165275;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165276;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165277;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165278;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165279;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165280;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165281;
    public static final int abc_textfield_default_mtrl_alpha = 2131165282;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165283;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165284;
    public static final int abc_textfield_search_material = 2131165285;
    /**
     * This is the last value of the unbroken run. The next name, avd_hide_password, jumps from
     * 2131165286 to 2131165312, a step of 26, so an offset counted across this boundary lands on
     * no constant in this class.
     */
    public static final int abc_vector_test = 2131165286;
    public static final int avd_hide_password = 2131165312;
    public static final int avd_show_password = 2131165313;
    /**
     * The b-numbered constants follow the avd_ pair directly, 2131165313 then 2131165314, and run
     * one apart up to b7 at 2131165320. Each later single-letter group is also one apart inside
     * itself, but it starts wherever the name order places it rather than at a fixed distance from
     * the group before.
     */
    public static final int b1 = 2131165314;
    public static final int b2 = 2131165315;
    public static final int b3 = 2131165316;
    public static final int b4 = 2131165317;
    public static final int b5 = 2131165318;
    public static final int b6 = 2131165319;
    public static final int b7 = 2131165320;
    /**
     * From b7 at 2131165320 the value leaps to 2131165798, so no arithmetic on the b values
     * reaches the btn_ names. The four btn_checkbox_ constants are one apart, and the four
     * btn_radio_ constants start again at 2131165810.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165798;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165799;
    public static final int btn_checkbox_unchecked_mtrl = 2131165800;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165801;
    public static final int btn_radio_off_mtrl = 2131165810;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165811;
    public static final int btn_radio_on_mtrl = 2131165812;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165813;
    /**
     * The c constants take 2131165824 through 2131165829. The groups differ in size: c, f and i
     * have six names, while a, b, d, e, g and h have seven. A count that assumes seven per letter
     * would therefore step past c6 onto a value no constant holds.
     */
    public static final int c1 = 2131165824;
    public static final int c2 = 2131165825;
    public static final int c3 = 2131165826;
    public static final int c4 = 2131165827;
    public static final int c5 = 2131165828;
    public static final int c6 = 2131165829;
    /**
     * close stands alone between the c and core_common_ names, 64 above c6.
     */
    public static final int close = 2131165893;
    /**
     * The three core_common_ constants are consecutive, 2131165909 to 2131165911. In string order
     * bg comes before ic, and fail comes before success because f sorts before s.
     */
    public static final int core_common_bg_toast = 2131165909;
    public static final int core_common_ic_toast_fail = 2131165910;
    public static final int core_common_ic_toast_success = 2131165911;
    /**
     * The d constants run one apart from 2131165935 to 2131165941, seven names.
     */
    public static final int d1 = 2131165935;
    public static final int d2 = 2131165936;
    public static final int d3 = 2131165937;
    public static final int d4 = 2131165938;
    public static final int d5 = 2131165939;
    public static final int d6 = 2131165940;
    public static final int d7 = 2131165941;
    /**
     * The five design_ constants are consecutive, 2131165953 to 2131165957. design_ic_visibility
     * precedes design_ic_visibility_off because a name sorts before any longer name it prefixes.
     */
    public static final int design_fab_background = 2131165953;
    public static final int design_ic_visibility = 2131165954;
    public static final int design_ic_visibility_off = 2131165955;
    public static final int design_password_eye = 2131165956;
    public static final int design_snackbar_background = 2131165957;
    /**
     * The e constants run one apart from 2131165974 to 2131165980.
     */
    public static final int e1 = 2131165974;
    public static final int e2 = 2131165975;
    public static final int e3 = 2131165976;
    public static final int e4 = 2131165977;
    public static final int e5 = 2131165978;
    public static final int e6 = 2131165979;
    public static final int e7 = 2131165980;
    /**
     * The f constants run one apart from 2131166025 to 2131166030, six names.
     */
    public static final int f1 = 2131166025;
    public static final int f2 = 2131166026;
    public static final int f3 = 2131166027;
    public static final int f4 = 2131166028;
    public static final int f5 = 2131166029;
    public static final int f6 = 2131166030;
    /**
     * The g constants run one apart from 2131166071 to 2131166077, seven names.
     */
    public static final int g1 = 2131166071;
    public static final int g2 = 2131166072;
    public static final int g3 = 2131166073;
    public static final int g4 = 2131166074;
    public static final int g5 = 2131166075;
    public static final int g6 = 2131166076;
    public static final int g7 = 2131166077;
    /**
     * The gift_ names do not form one unbroken run. gift_bg_avatar_circle_red is 2131166090, the
     * two panel indicators are 2131166098 and 2131166099, and the attraction icons start at
     * 2131166108, so a gift_ id can be computed from another only inside the smaller runs below.
     */
    public static final int gift_bg_avatar_circle_red = 2131166090;
    public static final int gift_bg_panel_gray_indicator = 2131166098;
    public static final int gift_bg_panel_white_indicator = 2131166099;
    /**
     * rank_1_gray sorts between rank_1 and rank_2, so rank_2 is 2131166110, two above rank_1 at
     * 2131166108. For n from 2 to 5, rank n equals 2131166108 + n; for example, rank 4 gives
     * 2131166112. Rank 1 is the exception, since 2131166109 belongs to rank_1_gray.
     */
    public static final int gift_icon_attraction_rank_1 = 2131166108;
    public static final int gift_icon_attraction_rank_1_gray = 2131166109;
    public static final int gift_icon_attraction_rank_2 = 2131166110;
    public static final int gift_icon_attraction_rank_3 = 2131166111;
    public static final int gift_icon_attraction_rank_4 = 2131166112;
    public static final int gift_icon_attraction_rank_5 = 2131166113;
    /**
     * gift_icon_avatar_bg ends that run at 2131166114, and gift_icon_default jumps to 2131166122.
     */
    public static final int gift_icon_avatar_bg = 2131166114;
    public static final int gift_icon_default = 2131166122;
    /**
     * gift_icon_number0 through gift_icon_number9 are ten consecutive values from 2131166133, so
     * the constant for digit d is 2131166133 + d. For example, digit 7 gives 2131166140, the value
     * of gift_icon_number7. The digit must stay within 0 to 9, because 2131166133 + 10 is
     * gift_icon_number_0.
     */
    public static final int gift_icon_number0 = 2131166133;
    public static final int gift_icon_number1 = 2131166134;
    public static final int gift_icon_number2 = 2131166135;
    public static final int gift_icon_number3 = 2131166136;
    public static final int gift_icon_number4 = 2131166137;
    public static final int gift_icon_number5 = 2131166138;
    public static final int gift_icon_number6 = 2131166139;
    public static final int gift_icon_number7 = 2131166140;
    public static final int gift_icon_number8 = 2131166141;
    public static final int gift_icon_number9 = 2131166142;
    /**
     * The underscored digit set follows with no gap, 2131166143 to 2131166152, so digit d maps to
     * 2131166143 + d. number_0 is exactly 10 above number0 because the underscore sorts after
     * every digit, which places the whole set after number9.
     */
    public static final int gift_icon_number_0 = 2131166143;
    public static final int gift_icon_number_1 = 2131166144;
    public static final int gift_icon_number_2 = 2131166145;
    public static final int gift_icon_number_3 = 2131166146;
    public static final int gift_icon_number_4 = 2131166147;
    public static final int gift_icon_number_5 = 2131166148;
    public static final int gift_icon_number_6 = 2131166149;
    public static final int gift_icon_number_7 = 2131166150;
    public static final int gift_icon_number_8 = 2131166151;
    public static final int gift_icon_number_9 = 2131166152;
    /**
     * gift_icon_number_x is 2131166153, one past number_9, so 2131166143 + 10 reaches it. The
     * unseparated numberx comes next at 2131166154 rather than after number9, because x sorts
     * after the underscore.
     */
    public static final int gift_icon_number_x = 2131166153;
    public static final int gift_icon_numberx = 2131166154;
    /**
     * The value skips from 2131166154 to 2131166156 here, so repeat_click is two above numberx,
     * not one.
     */
    public static final int gift_icon_repeat_click = 2131166156;
    public static final int gift_img_avatar_bg = 2131166169;
    public static final int gift_img_reward_roses_icon = 2131166178;
    /**
     * gift_pl_1 to gift_pl_6 are consecutive, so index n from 1 to 6 maps to 2131166201 + n; for
     * example, n = 6 gives 2131166207.
     */
    public static final int gift_pl_1 = 2131166202;
    public static final int gift_pl_2 = 2131166203;
    public static final int gift_pl_3 = 2131166204;
    public static final int gift_pl_4 = 2131166205;
    public static final int gift_pl_5 = 2131166206;
    public static final int gift_pl_6 = 2131166207;
    /**
     * The h constants run one apart from 2131166285 to 2131166291, seven names.
     */
    public static final int h1 = 2131166285;
    public static final int h2 = 2131166286;
    public static final int h3 = 2131166287;
    public static final int h4 = 2131166288;
    public static final int h5 = 2131166289;
    public static final int h6 = 2131166290;
    public static final int h7 = 2131166291;
    /**
     * The i constants run one apart from 2131166371 to 2131166376, six names, and they sort before
     * the ic_ names because a digit sorts before c.
     */
    public static final int i1 = 2131166371;
    public static final int i2 = 2131166372;
    public static final int i3 = 2131166373;
    public static final int i4 = 2131166374;
    public static final int i5 = 2131166375;
    public static final int i6 = 2131166376;
    /**
     * ic_clock_black_24dp and ic_keyboard_black_24dp are far apart, at 2131166460 and 2131166572.
     * The four ic_mtrl_ constants that follow are consecutive from 2131166691.
     */
    public static final int ic_clock_black_24dp = 2131166460;
    public static final int ic_keyboard_black_24dp = 2131166572;
    public static final int ic_mtrl_checked_circle = 2131166691;
    public static final int ic_mtrl_chip_checked_black = 2131166692;
    public static final int ic_mtrl_chip_checked_circle = 2131166693;
    public static final int ic_mtrl_chip_close_circle = 2131166694;
    /**
     * The ten material_ constants are consecutive, 2131167846 to 2131167855. arrow_left precedes
     * arrow_next and arrow_previous only because of string order, not because of any layout
     * meaning.
     */
    public static final int material_cursor_drawable = 2131167846;
    public static final int material_ic_calendar_black_24dp = 2131167847;
    public static final int material_ic_clear_black_24dp = 2131167848;
    public static final int material_ic_edit_black_24dp = 2131167849;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131167850;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131167851;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131167852;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131167853;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131167854;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131167855;
    /**
     * The ten mtrl_ constants are consecutive, 2131168114 to 2131168123.
     */
    public static final int mtrl_dialog_background = 2131168114;
    public static final int mtrl_dropdown_arrow = 2131168115;
    public static final int mtrl_ic_arrow_drop_down = 2131168116;
    public static final int mtrl_ic_arrow_drop_up = 2131168117;
    public static final int mtrl_ic_cancel = 2131168118;
    public static final int mtrl_ic_error = 2131168119;
    public static final int mtrl_navigation_bar_item_background = 2131168120;
    public static final int mtrl_popupmenu_background = 2131168121;
    public static final int mtrl_popupmenu_background_dark = 2131168122;
    public static final int mtrl_tabs_default_indicator = 2131168123;
    /**
     * The 70 n_ constants take 2131168130 through 2131168199 with no gap, but in string order
     * rather than numeric order: n_1 is followed by n_10 to n_19, and only then comes n_2. The
     * value is therefore not a base plus the number in the name.
     */
    public static final int n_1 = 2131168130;
    public static final int n_10 = 2131168131;
    public static final int n_11 = 2131168132;
    public static final int n_12 = 2131168133;
    public static final int n_13 = 2131168134;
    public static final int n_14 = 2131168135;
    public static final int n_15 = 2131168136;
    public static final int n_16 = 2131168137;
    public static final int n_17 = 2131168138;
    public static final int n_18 = 2131168139;
    public static final int n_19 = 2131168140;
    /**
     * n_2 lands 11 above n_1 because the ten names n_10 to n_19 sort between them. The same gap of
     * 11 repeats through n_7, so n_k for k from 1 to 7 equals 2131168130 + 11(k - 1); for example,
     * n_4 = 2131168130 + 33 = 2131168163.
     */
    public static final int n_2 = 2131168141;
    public static final int n_20 = 2131168142;
    public static final int n_21 = 2131168143;
    public static final int n_22 = 2131168144;
    public static final int n_23 = 2131168145;
    public static final int n_24 = 2131168146;
    public static final int n_25 = 2131168147;
    public static final int n_26 = 2131168148;
    public static final int n_27 = 2131168149;
    public static final int n_28 = 2131168150;
    public static final int n_29 = 2131168151;
    public static final int n_3 = 2131168152;
    public static final int n_30 = 2131168153;
    public static final int n_31 = 2131168154;
    public static final int n_32 = 2131168155;
    public static final int n_33 = 2131168156;
    public static final int n_34 = 2131168157;
    public static final int n_35 = 2131168158;
    public static final int n_36 = 2131168159;
    public static final int n_37 = 2131168160;
    public static final int n_38 = 2131168161;
    public static final int n_39 = 2131168162;
    public static final int n_4 = 2131168163;
    public static final int n_40 = 2131168164;
    public static final int n_41 = 2131168165;
    public static final int n_42 = 2131168166;
    public static final int n_43 = 2131168167;
    public static final int n_44 = 2131168168;
    public static final int n_45 = 2131168169;
    public static final int n_46 = 2131168170;
    public static final int n_47 = 2131168171;
    public static final int n_48 = 2131168172;
    public static final int n_49 = 2131168173;
    public static final int n_5 = 2131168174;
    public static final int n_50 = 2131168175;
    public static final int n_51 = 2131168176;
    public static final int n_52 = 2131168177;
    public static final int n_53 = 2131168178;
    public static final int n_54 = 2131168179;
    public static final int n_55 = 2131168180;
    public static final int n_56 = 2131168181;
    public static final int n_57 = 2131168182;
    public static final int n_58 = 2131168183;
    public static final int n_59 = 2131168184;
    public static final int n_6 = 2131168185;
    public static final int n_60 = 2131168186;
    public static final int n_61 = 2131168187;
    public static final int n_62 = 2131168188;
    public static final int n_63 = 2131168189;
    public static final int n_64 = 2131168190;
    public static final int n_65 = 2131168191;
    public static final int n_66 = 2131168192;
    public static final int n_67 = 2131168193;
    public static final int n_68 = 2131168194;
    public static final int n_69 = 2131168195;
    /**
     * After n_7 at 2131168196, only n_70 sorts before n_8, so the step of 11 stops here.
     */
    public static final int n_7 = 2131168196;
    public static final int n_70 = 2131168197;
    /**
     * n_8 is 2131168198 and n_9 is 2131168199, the last of the run, instead of the 2131168207 and
     * 2131168218 the step of 11 would give.
     */
    public static final int n_8 = 2131168198;
    public static final int n_9 = 2131168199;
    /**
     * navigation_empty_icon is 2131168201, two above n_9.
     */
    public static final int navigation_empty_icon = 2131168201;
    /**
     * The ten notification_ constants from here to notification_template_icon_low_bg are
     * consecutive, 2131168216 to 2131168225.
     */
    public static final int notification_action_background = 2131168216;
    public static final int notification_bg = 2131168217;
    public static final int notification_bg_low = 2131168218;
    public static final int notification_bg_low_normal = 2131168219;
    public static final int notification_bg_low_pressed = 2131168220;
    public static final int notification_bg_normal = 2131168221;
    public static final int notification_bg_normal_pressed = 2131168222;
    public static final int notification_icon_background = 2131168223;
    public static final int notification_template_icon_bg = 2131168224;
    public static final int notification_template_icon_low_bg = 2131168225;
    /**
     * notification_tile_bg is 2131168227, two above the run before it, and
     * notify_panel_notification_icon_bg follows at 2131168228.
     */
    public static final int notification_tile_bg = 2131168227;
    public static final int notify_panel_notification_icon_bg = 2131168228;
    /**
     * test_custom_background stands alone at 2131168714.
     */
    public static final int test_custom_background = 2131168714;
    /**
     * The two tooltip_frame_ constants are one apart, with dark before light in string order.
     */
    public static final int tooltip_frame_dark = 2131168724;
    public static final int tooltip_frame_light = 2131168725;
    /**
     * The fourteen ucrop_ constants are consecutive, 2131168733 to 2131168746.
     */
    public static final int ucrop_back_arrow = 2131168733;
    public static final int ucrop_black = 2131168734;
    public static final int ucrop_ic_angle = 2131168735;
    public static final int ucrop_ic_crop = 2131168736;
    public static final int ucrop_ic_cross = 2131168737;
    public static final int ucrop_ic_delete_photo = 2131168738;
    public static final int ucrop_ic_done = 2131168739;
    public static final int ucrop_ic_reset = 2131168740;
    public static final int ucrop_ic_rotate = 2131168741;
    public static final int ucrop_ic_scale = 2131168742;
    public static final int ucrop_oval_true = 2131168743;
    public static final int ucrop_shadow_upside = 2131168744;
    public static final int ucrop_vector_loader = 2131168745;
    public static final int ucrop_vector_loader_animated = 2131168746;
    /**
     * The uikit_ names continue from ucrop_ with no gap at 2131168747 and stay consecutive up to
     * uikit_selector_dialog_bottom_right at 2131168816, 70 names in all.
     */
    public static final int uikit_bg_base_input_dialog_confirm = 2131168747;
    public static final int uikit_bg_base_input_dialog_edit = 2131168748;
    public static final int uikit_bg_loading = 2131168749;
    public static final int uikit_bg_round_rect = 2131168750;
    public static final int uikit_bound_oval = 2131168751;
    public static final int uikit_emoji_icon_collection = 2131168752;
    public static final int uikit_emoji_icon_delete = 2131168753;
    public static final int uikit_emoji_icon_hot = 2131168754;
    public static final int uikit_emoji_icon_normal = 2131168755;
    public static final int uikit_emoji_icon_tranship = 2131168756;
    public static final int uikit_emoji_selector_bg = 2131168757;
    /**
     * uikit_emoji_shape_photo_mark2 to mark4 take 2131168758 to 2131168760. They are unrelated by
     * value to the uikit_shape_photo_mark pair further down, even where the suffix numbers match.
     */
    public static final int uikit_emoji_shape_photo_mark2 = 2131168758;
    public static final int uikit_emoji_shape_photo_mark3 = 2131168759;
    public static final int uikit_emoji_shape_photo_mark4 = 2131168760;
    public static final int uikit_ic_arrow_back_ios_gray = 2131168761;
    public static final int uikit_ic_arrow_back_ios_gray_pressed = 2131168762;
    public static final int uikit_ic_arrow_back_ios_light_bold = 2131168763;
    public static final int uikit_ic_arrow_back_light = 2131168764;
    public static final int uikit_ic_arrow_light_ios_white = 2131168765;
    public static final int uikit_ic_arrow_right_dark = 2131168766;
    public static final int uikit_ic_arrow_right_gray = 2131168767;
    public static final int uikit_ic_arrow_right_light = 2131168768;
    public static final int uikit_ic_back_black = 2131168769;
    public static final int uikit_ic_back_white = 2131168770;
    public static final int uikit_ic_camera_cancel = 2131168771;
    public static final int uikit_ic_camera_confirm = 2131168772;
    public static final int uikit_ic_close_gray_little = 2131168773;
    public static final int uikit_ic_close_light = 2131168774;
    public static final int uikit_ic_close_solid_dark = 2131168775;
    public static final int uikit_ic_close_solid_gray = 2131168776;
    public static final int uikit_ic_close_solid_light = 2131168777;
    public static final int uikit_ic_close_style1 = 2131168778;
    public static final int uikit_ic_close_svg_round = 2131168779;
    public static final int uikit_ic_emoji_clear = 2131168780;
    public static final int uikit_ic_failed = 2131168781;
    public static final int uikit_ic_female = 2131168782;
    public static final int uikit_ic_male = 2131168783;
    /**
     * In this online run, uikit_ic_online_n equals 2131168784 + n for n from 1 to 3; for example,
     * online_2 is 2131168786. The _just, _orange and _red forms then follow in string order.
     */
    public static final int uikit_ic_online = 2131168784;
    public static final int uikit_ic_online_1 = 2131168785;
    public static final int uikit_ic_online_2 = 2131168786;
    public static final int uikit_ic_online_3 = 2131168787;
    public static final int uikit_ic_online_just = 2131168788;
    public static final int uikit_ic_online_orange = 2131168789;
    public static final int uikit_ic_online_red = 2131168790;
    public static final int uikit_ic_pause = 2131168791;
    public static final int uikit_ic_play = 2131168792;
    public static final int uikit_ic_praise = 2131168793;
    public static final int uikit_ic_refresh = 2131168794;
    public static final int uikit_ic_refresh_disabled = 2131168795;
    public static final int uikit_ic_success = 2131168796;
    public static final int uikit_image_loading = 2131168797;
    public static final int uikit_img_avatar_default = 2131168798;
    public static final int uikit_img_avatar_default_circle = 2131168799;
    public static final int uikit_img_content_private = 2131168800;
    public static final int uikit_img_empty_data = 2131168801;
    public static final int uikit_img_network_error = 2131168802;
    public static final int uikit_ripple_borderless_light = 2131168803;
    public static final int uikit_ripple_btn_default = 2131168804;
    public static final int uikit_ripple_btn_gray = 2131168805;
    public static final int uikit_ripple_btn_gray_feiyu = 2131168806;
    public static final int uikit_ripple_gray_round_rect = 2131168807;
    public static final int uikit_ripple_round_dark = 2131168808;
    public static final int uikit_selector_btn_negative = 2131168809;
    public static final int uikit_selector_btn_normal = 2131168810;
    public static final int uikit_selector_btn_round_blue = 2131168811;
    public static final int uikit_selector_btn_round_yellow = 2131168812;
    public static final int uikit_selector_btn_stroke_yellow = 2131168813;
    public static final int uikit_selector_camera_btn = 2131168814;
    public static final int uikit_selector_dialog_bottom_left = 2131168815;
    public static final int uikit_selector_dialog_bottom_right = 2131168816;
    /**
     * Counting 71 names from uikit_bg_base_input_dialog_confirm would give 2131168817, but this
     * constant is 2131168818. Every uikit_ name below keeps that extra one, up to
     * uikit_titlebar_back_button at 2131168831.
     */
    public static final int uikit_selector_radius_green = 2131168818;
    public static final int uikit_selector_titlebar_refresh = 2131168819;
    public static final int uikit_shape_badge = 2131168820;
    public static final int uikit_shape_badge_text = 2131168821;
    public static final int uikit_shape_dialog_all = 2131168822;
    public static final int uikit_shape_dialog_bottom_left_p = 2131168823;
    public static final int uikit_shape_dialog_bottom_right_p = 2131168824;
    public static final int uikit_shape_oval_red = 2131168825;
    /**
     * uikit_shape_photo_mark1 and mark2 are 2131168826 and 2131168827. This pair is separate from
     * the emoji photo_mark run at 2131168758, so a mark number does not select a value across the
     * two sets.
     */
    public static final int uikit_shape_photo_mark1 = 2131168826;
    public static final int uikit_shape_photo_mark2 = 2131168827;
    public static final int uikit_shape_radius_blue = 2131168828;
    public static final int uikit_shape_radius_stroke_white = 2131168829;
    public static final int uikit_shape_transparent_bg = 2131168830;
    public static final int uikit_titlebar_back_button = 2131168831;
    /**
     * uikt_ sorts after every uikit_ name because its fourth letter, t, comes after i. It takes
     * 2131168832, the highest value in this class and one above uikit_titlebar_back_button.
     */
    public static final int uikt_ic_arrow_back_ios_light = 2131168832;
}
