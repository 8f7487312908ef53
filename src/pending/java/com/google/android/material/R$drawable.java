/*
 * Gives named int constants to the drawable resource identifiers used by the Material components
 * and their AppCompat base, so code can refer to a drawable by name rather than by its raw number.
 * The class holds no state and no methods. Each member is a public static final int set from a
 * literal, which makes it a compile-time constant that javac copies into every class reading it.
 * Code elsewhere only reads these values and hands them on wherever Android expects a drawable
 * resource ID. In the shown fields, values rise in step with the alphabetical order of the names.
 */
package com.google.android.material;

/**
 * Being final with only constants, the class gives nothing to instantiate or extend. Because the
 * fields are constant variables, changing a value here does not reach classes already compiled
 * against the old value until those classes are rebuilt as well. That can leave two parts of the
 * program naming different drawables with the same field.
 */
public final class R$drawable {
    /**
     * Entries in this first run step by exactly one. For example, 2131165201 here is followed by
     * 2131165202 and 2131165203. Every value is positive and well below Integer.MAX_VALUE, and
     * none is zero, the value Android treats as no resource.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165201;
    public static final int abc_action_bar_item_background_material = 2131165202;
    public static final int abc_btn_borderless_material = 2131165203;
    public static final int abc_btn_check_material = 2131165204;
    public static final int abc_btn_check_material_anim = 2131165205;
    /**
     * This pair and the radio pair below hold adjacent values, 2131165206 and 2131165207, like the
     * rest of this run.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165206;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165207;
    public static final int abc_btn_colored_material = 2131165208;
    public static final int abc_btn_default_mtrl_shape = 2131165209;
    public static final int abc_btn_radio_material = 2131165210;
    public static final int abc_btn_radio_material_anim = 2131165211;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165212;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165213;
    /**
     * Two switch entries sit next to each other with values 2131165214 and 2131165215. Nothing
     * here ties a value to its neighbours, so each field stands alone when read.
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
    /**
     * The longest names in the class keep to the same one-step sequence: 2131165249 here, then
     * 2131165250.
     */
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
     * This ends the first unbroken run. The next value, 2131165312, is 26 higher, so identifiers
     * in this class are not dense and a missing number does not mean a missing field.
     */
    public static final int abc_vector_test = 2131165286;
    public static final int avd_hide_password = 2131165312;
    public static final int avd_show_password = 2131165313;
    /**
     * The checkbox run starts 485 above the previous field (2131165798 minus 2131165313).
     */
    public static final int btn_checkbox_checked_mtrl = 2131165798;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165799;
    public static final int btn_checkbox_unchecked_mtrl = 2131165800;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165801;
    /**
     * This radio run resumes 9 above the last checkbox entry (2131165810 minus 2131165801), then
     * rises by one to 2131165813.
     */
    public static final int btn_radio_off_mtrl = 2131165810;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165811;
    public static final int btn_radio_on_mtrl = 2131165812;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165813;
    /**
     * These five design entries rise by one from 2131165953 to 2131165957, which is 140 above the
     * last radio entry.
     */
    public static final int design_fab_background = 2131165953;
    public static final int design_ic_visibility = 2131165954;
    public static final int design_ic_visibility_off = 2131165955;
    public static final int design_password_eye = 2131165956;
    public static final int design_snackbar_background = 2131165957;
    /**
     * The two ic_ entries are 112 apart (2131166572 minus 2131166460). The mtrl icons that follow
     * start 119 higher and run by one to 2131166694.
     */
    public static final int ic_clock_black_24dp = 2131166460;
    public static final int ic_keyboard_black_24dp = 2131166572;
    public static final int ic_mtrl_checked_circle = 2131166691;
    public static final int ic_mtrl_chip_checked_black = 2131166692;
    public static final int ic_mtrl_chip_checked_circle = 2131166693;
    public static final int ic_mtrl_chip_close_circle = 2131166694;
    /**
     * The material_ run covers 2131167846 to 2131167855 with no gaps. It begins 1152 above the
     * chip icon before it.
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
     * Ten mtrl_ entries run by one from 2131168114 to 2131168123, 259 above the last material_
     * entry.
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
     * This single entry stands 78 above the last mtrl_ value and 15 below the notification run.
     */
    public static final int navigation_empty_icon = 2131168201;
    /**
     * The notification run climbs by one from 2131168216 to 2131168225.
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
     * Its value, 2131168227, is two above the previous field, so 2131168226 belongs to no field in
     * this class. A lookup by that number finds no name here.
     */
    public static final int notification_tile_bg = 2131168227;
    public static final int notify_panel_notification_icon_bg = 2131168228;
    /**
     * This entry sits 486 above the notification panel entry. It is read the same way as the
     * others, as a plain drawable identifier.
     */
    public static final int test_custom_background = 2131168714;
    /**
     * The closing tooltip pair holds the two highest values, 2131168724 and 2131168725, ten above
     * the entry before. No code in the class depends on the order of the fields.
     */
    public static final int tooltip_frame_dark = 2131168724;
    public static final int tooltip_frame_light = 2131168725;
}
